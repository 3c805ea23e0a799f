package io.realm.a;

/**
 * Stand-in for the Realm library's internal interface that src/main/java/io/realm/internal/a/a_2.kt implements
 * (Realm's native library runs only on Android). It declares no members: the Kotlin class adds none.
 */
public interface a_2 {
}

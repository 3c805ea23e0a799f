/*
 * Implements the same-named interface from io.realm.a, keeping the constructor's Boolean as a
 * private property and adding no members.
 */
package io.realm.internal.a

class a_2(private val a: Boolean) : io.realm.a.a_2 {

}

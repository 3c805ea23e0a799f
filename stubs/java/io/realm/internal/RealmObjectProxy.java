// Stand-in for Realm's RealmObjectProxy (see io/realm/Realm.java). Realm generates proxy subclasses of the
// models; the in-memory store makes none, so nothing implements this and model constructors skip the call.
package io.realm.internal;

public interface RealmObjectProxy {
    void realm$injectObjectContext();
}

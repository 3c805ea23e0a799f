// Stand-in for Realm's RealmPrimaryKeyConstraintException (see io/realm/Realm.java): thrown by createObject()
// when an object with the same primary key is already stored.
package io.realm.exceptions;

public class RealmPrimaryKeyConstraintException extends RuntimeException {

    public RealmPrimaryKeyConstraintException(String message) {
        super(message);
    }
}

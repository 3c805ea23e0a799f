/*
 * Realm model that stores a local name for each voucher ID.
 */
package com.albeto.app.screens;

public class LocalRecord extends io.realm.RealmObject implements io.realm.com_albeto_app_screens_LocalRecordRealmProxyInterface {
    /**
     * Public and mutable; starts null until assigned, and realmGet$localName() returns it.
     */
    public String localName;
    /**
     * As the primary key, voucherID allows at most one stored record per value.
     */
    @io.realm.annotations.PrimaryKey
    public String voucherID;
    public LocalRecord(){
        // Realm proxy subclasses have their object context injected when they are constructed.
        if (this instanceof io.realm.internal.RealmObjectProxy) {
            ((io.realm.internal.RealmObjectProxy) this).realm$injectObjectContext();
        }
    }
    @Override
    public String realmGet$localName() {
        return this.localName;
    }

    /**
     * Reads through realmGet$localName so that a managed proxy can supply the stored value.
     */
    public String getLocalName() {
        return this.realmGet$localName();
    }

}

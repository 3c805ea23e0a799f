/*
 * Realm model holding a name, keyed by pushID.
 */
package com.albeto.app.screens;

import io.realm.RealmObject;
import io.realm.com_albeto_app_screens_CachedValueRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

/**
 * Realm model; realmGet$name() returns name.
 */
public class CachedValue extends RealmObject implements com_albeto_app_screens_CachedValueRealmProxyInterface {
    /**
     * Because this is the primary key, Realm keeps at most one stored object per pushID.
     */
    @io.realm.annotations.PrimaryKey
    public String pushID;
    public String name;

    @Override
    public String realmGet$name() {
        return name;
    }

    /**
     * Reads through realmGet$name so that a managed proxy can supply the stored value.
     */
    public String getName() {
        return realmGet$name();
    }

    /**
     * Proxy instances get their Realm object context here; a plain unmanaged instance skips this
     * step.
     */
    public CachedValue() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }
}

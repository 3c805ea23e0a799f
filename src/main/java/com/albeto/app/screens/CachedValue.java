package com.albeto.app.screens;

import io.realm.RealmObject;
import io.realm.W;
import io.realm.internal.RealmObjectProxy;

/**
 * Realm model; d() from W returns name.
 */
public class CachedValue extends RealmObject implements W {
    public String name;

    @Override
    public String d() {
        return name;
    }

    /**
     * Realm proxy subclasses need their object context injected while being constructed.
     */
    public CachedValue() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }
}

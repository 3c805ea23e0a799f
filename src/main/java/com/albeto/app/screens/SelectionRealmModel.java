/*
 * Realm-persisted record keyed by akey that holds two Realm lists, one of CachedValue and one of
 * LocalRecord.
 */
package com.albeto.app.screens;

import io.realm.RealmList;
import io.realm.RealmObject;

public class SelectionRealmModel extends RealmObject {

    /**
     * akey is the primary key. setLabel writes it, and both getLabel and getKey return it, so the
     * label and the key are the same value.
     */
    @io.realm.annotations.PrimaryKey
    public String akey;
    public RealmList<CachedValue> items;
    public RealmList<LocalRecord> extras;

    public SelectionRealmModel() {
    }

    public void setItems(RealmList<CachedValue> items) {
        this.items = items;
    }

    public void setLabel(String label) {
        this.akey = label;
    }

    public void setExtras(RealmList<LocalRecord> extras) {
        this.extras = extras;
    }

    public RealmList<CachedValue> getItems() {
        return items;
    }

    public RealmList<LocalRecord> getExtras() {
        return extras;
    }

    public String getLabel() {
        return akey;
    }

    public String getKey() {
        return akey;
    }
}

/*
 * Saves a selection record inside a Realm transaction, labelled with the store's key and linked to
 * a cached push entry and a local voucher record when their ids are present. Linked objects are
 * looked up by id and created when absent. When the key is empty or the insert hits a primary key
 * clash, it falls back to the store's writeFavorite, provided either id is non-empty.
 */
package com.albeto.app.screens;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmQuery;
import io.realm.exceptions.RealmPrimaryKeyConstraintException;

class RealmTransactionBlock implements Realm.Transaction {
    final RealmFavoriteStore owner;

    RealmTransactionBlock(RealmFavoriteStore realmFavoriteStore){
        this.owner = realmFavoriteStore;
    }

    @Override
    public void execute(Realm realm) {
        boolean isSaved = false;

        try
        {
            // An empty key skips the insert entirely and leaves isSaved false.
            if (!this.owner.akey.isEmpty()) {
                SelectionRealmModel selectionRealmModel = new SelectionRealmModel();
                selectionRealmModel.setLabel(this.owner.akey);

                // Ids are trimmed first, so an id made only of spaces counts as absent.
                String pushID = this.owner.pushId.trim();

                if (!pushID.isEmpty()) {
                    Realm realmTrans = realm;
                    RealmQuery<CachedValue> realmQuery = realmTrans.where(CachedValue.class);
                    realmQuery.equalTo("pushID", pushID);
                    CachedValue cwPush = realmQuery.findFirst();

                    // A missing cached value is created with the push id as its primary key before
                    // it is linked.
                    if (cwPush == null) {
                        realmTrans = realm;
                        cwPush = realmTrans.createObject(CachedValue.class, pushID);
                        realm.copyToRealmOrUpdate(cwPush);
                    }

                    // A new selection starts with a fresh list that holds only this one entry.
                    selectionRealmModel.setItems(new RealmList<>());
                    selectionRealmModel.getItems().add(cwPush);
                }

                String orderID = this.owner.voucherId.trim();

                if (!orderID.isEmpty()) {
                    Realm realmOrd = realm;
                    RealmQuery<LocalRecord> orderQuery = realmOrd.where(LocalRecord.class);
                    orderQuery.equalTo("voucherID", orderID);
                    LocalRecord localOrder = orderQuery.findFirst();

                    if (localOrder == null) {
                        realmOrd = realm;
                        localOrder = realmOrd.createObject(LocalRecord.class, orderID);
                        realm.copyToRealmOrUpdate(localOrder);
                    }

                    selectionRealmModel.setExtras(new RealmList<>());
                    selectionRealmModel.getExtras().add(localOrder);
                }

                // copyToRealm only inserts. A primary key clash lands in the catch below and
                // leaves isSaved false.
                realm.copyToRealm(selectionRealmModel);
                isSaved = true;
            }
        }catch(RealmPrimaryKeyConstraintException re){

        }

        // The record already exists or had no label: update the existing entries instead
        if(!isSaved)
        {
            String savedOrder = owner.voucherId.trim();
            String savedPush = owner.pushId.trim();

            // The fallback runs only when at least one trimmed id is non-empty. With both empty,
            // nothing is written.
            if(!savedOrder.isEmpty() || !savedPush.isEmpty())
            {
                owner.writeFavorite(realm);
            }
        }
    }
}

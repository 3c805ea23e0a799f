/*
 * Realm transaction that scans every stored SelectionRealmModel and sets found on
 * RealmFavoriteStore when any key equals its akey.
 */
package com.albeto.app.screens;

import java.util.Iterator;

import io.realm.Realm;

class FavoriteCheckTransaction implements Realm.Transaction {
    final RealmFavoriteStore holder;

    FavoriteCheckTransaction(RealmFavoriteStore holder) {
        this.holder = holder;
    }

    @Override
    public void execute(Realm realm) {
        Iterator it =  realm.where(SelectionRealmModel.class).findAll().iterator();
                while (it.hasNext()) {
                    SelectionRealmModel checkIt = (SelectionRealmModel) it.next();
                    // found is only ever set to true here, so a true value left over from an
                    // earlier run is not cleared.
                    if(checkIt.getKey().equals(holder.akey)) {
                        holder.found = true;
                    }
                }
    }
}

/*
 * Keeps one Realm record per akey that links push IDs and voucher IDs to it, and answers count and
 * existence queries. Each public entry point first stores its arguments in fields. It then sets up
 * Realm with a default configuration that deletes the database when a migration is needed and
 * allows writes on the UI thread, opens the default instance and runs a transaction. The
 * transaction classes get this object, so the fields must be set before they run. Results come
 * back through found, primaryCount and secondaryCount, which are read after the transaction ends.
 */
package com.albeto.app.screens;

import android.content.Context;

import io.realm.RealmQuery;

public class RealmFavoriteStore {

    Context context;
    String akey;
    String pushId, voucherId;

    /**
     * Returned by countPrimary and countSecondary after the count transaction; both start at 0.
     */
    int primaryCount = 0, secondaryCount = 0;
    io.realm.Realm realmConfig;

    /**
     * Returned by exists after FavoriteCheckTransaction has run.
     */
    boolean found = false;

    public RealmFavoriteStore()
    {

    }


    /**
     * Asks queryCount for the primary count by passing true, false.
     */
    public int countPrimary(Context context, String akey)
    {
        this.context = context;
        this.akey = akey;

        return queryCount(true, false);
    }
    public int countSecondary(Context context, String akey)
    {
        this.context = context;
        this.akey = akey;

        return queryCount(false, true);
    }


    /**
     * pushId and voucherId must be non-null, because writeFavorite trims them; blank ones are
     * skipped there.
     */
    public void saveFavorite(Context context, String akey, String pushId, String voucherId)
    {
        this.context = context;
        this.akey = akey;
        this.pushId = pushId;
        this.voucherId = voucherId;

        initRealm();

    }


    private void syncFromRealm()
    {

        io.realm.Realm realm_instance = null;

        try{

            realm_instance = io.realm.Realm.getDefaultInstance();
            // executeTransaction commits when the block returns and rolls back if it throws; the
            // instance is closed in finally either way.
            realm_instance.executeTransaction(new RealmTransactionBlock(this));


        } finally {

            if (realm_instance != null) {
                realm_instance.close();
            }
        }

        readFavorites(realm_instance);
    }

    /**
     * Finds or creates the SelectionRealmModel for akey, then links a CachedValue for the trimmed
     * pushId and a LocalRecord for the trimmed voucherId, each found or created by its primary
     * key. The contains checks keep each link list free of duplicates, so saving the same IDs
     * twice changes nothing. Must run inside a write transaction because it creates objects.
     */
    final void writeFavorite(io.realm.Realm realm_instance) {

        // An empty akey writes nothing; a null one would throw.
        if(!akey.isEmpty()) {

            RealmQuery<SelectionRealmModel> selectionQuery = realm_instance.where(SelectionRealmModel.class);
            selectionQuery.equalTo("akey", akey);

            SelectionRealmModel selectionRealmModel = selectionQuery.findFirst();

            if (selectionRealmModel == null) {

                // createObject fails for a primary key that already exists, which is why the
                // lookup comes first.
                selectionRealmModel = realm_instance.createObject(SelectionRealmModel.class, akey);

            }

            String pushID2 = pushId.trim();

            if(!pushID2.isEmpty()) {

                RealmQuery<CachedValue> realmQuery = realm_instance.where(CachedValue.class);
                realmQuery.equalTo("pushID", pushID2);
                CachedValue cachedValue = realmQuery.findFirst();

                if (cachedValue == null) {

                    cachedValue = realm_instance.createObject(CachedValue.class, pushID2);
                    realm_instance.copyToRealmOrUpdate(cachedValue);

                }

                if (!selectionRealmModel.getItems().contains(cachedValue)) {
                    selectionRealmModel.getItems().add(cachedValue);
                }

            }

            String voucherId2 = voucherId.trim();

            if(!voucherId2.isEmpty()) {

                RealmQuery<LocalRecord> voucherQuery = realm_instance.where(LocalRecord.class);
                voucherQuery.equalTo("voucherID", voucherId2);
                LocalRecord lr = voucherQuery.findFirst();

                if (lr == null) {

                    lr = realm_instance.createObject(LocalRecord.class, voucherId2);
                    realm_instance.copyToRealmOrUpdate(lr);

                }

                if (!selectionRealmModel.getExtras().contains(lr)) {
                    selectionRealmModel.getExtras().add(lr);
                }


            }

        }

    }


    public boolean exists(Context context, String akey) {

        this.context = context;
        this.akey = akey;

        return openRealm();

    }

    private boolean openRealm() {

        // Init and the default configuration are redone on every call, so each call uses the
        // configuration built here.
        io.realm.Realm.init(context.getApplicationContext());

        io.realm.RealmConfiguration.Builder b = new io.realm.RealmConfiguration.Builder();
        // A schema change deletes the stored records instead of migrating them.
        b.deleteRealmIfMigrationNeeded();
        b.allowWritesOnUiThread(true);

        io.realm.Realm.setDefaultConfiguration(b.build());

        realmConfig = io.realm.Realm.getDefaultInstance();

        realmConfig.executeTransaction(new FavoriteCheckTransaction(this));
        realmConfig.close();

        return found;

    }

    /**
     * Public, but it needs context, akey, pushId and voucherId set beforehand, as saveFavorite
     * does.
     */
    public void initRealm() {

        io.realm.Realm.init(context.getApplicationContext());

        io.realm.RealmConfiguration.Builder b = new io.realm.RealmConfiguration.Builder();
        b.deleteRealmIfMigrationNeeded();
        b.allowWritesOnUiThread(true);

        io.realm.Realm.setDefaultConfiguration(b.build());

        realmConfig = io.realm.Realm.getDefaultInstance();

        syncFromRealm();
        realmConfig.close();

    }

    private void readFavorites(io.realm.Realm realmConfig) {

        for (SelectionRealmModel sr : realmConfig.where(SelectionRealmModel.class).findAll()) {

            realmConfig.refresh();

            // items

            String itemsName = "";

            for (int i = 0; i < sr.getItems().size(); i = i + 1) {

                itemsName = itemsName + " " + sr.getItems().get(i).getName();

            }

            // extras

            String extrasName = "";

            for (int i = 0; i < sr.getExtras().size(); i = i + 1) {

                extrasName = extrasName + " " + sr.getExtras().get(i).getLocalName();

            }

        }
    }

    /**
     * The flags choose which count is returned: the primary count wins if both are true, and 0 is
     * returned if neither is.
     */
    private int queryCount(boolean saveToPrimary, boolean saveToSecondary) {

        io.realm.Realm.init(context.getApplicationContext());

        io.realm.RealmConfiguration.Builder b = new io.realm.RealmConfiguration.Builder();
        b.deleteRealmIfMigrationNeeded();
        b.allowWritesOnUiThread(true);

        io.realm.Realm.setDefaultConfiguration(b.build());

        realmConfig = io.realm.Realm.getDefaultInstance();

        realmConfig.executeTransaction(new CurrentUserCountCallback(this, saveToPrimary, saveToSecondary));
        realmConfig.close();

        if(saveToPrimary)
        {

            return primaryCount;

        } else    if(saveToSecondary)
        {

            return secondaryCount;

        }else
        {

            return 0;

        }


    }

}

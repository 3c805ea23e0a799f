/*
 * Realm transaction that scans every SelectionRealmModel. For each one whose getLabel() equals
 * owner.akey, it stores the size of getItems() in owner.primaryCount and the size of getExtras()
 * in owner.secondaryCount, each only when its flag is set.
 */
package com.albeto.app.screens;

class CurrentUserCountCallback implements io.realm.Realm.Transaction{
    final RealmFavoriteStore owner;
    final boolean countPush;
    final boolean countVoucher;
    CurrentUserCountCallback(RealmFavoriteStore owner, boolean countPush, boolean countVoucher){
        this.owner = owner;
        this.countPush = countPush;
        this.countVoucher = countVoucher;
    }

    @Override
    public void execute(io.realm.Realm realm) {
        io.realm.RealmResults results = realm.where(SelectionRealmModel.class).findAll();
        System.out.println("AVAILABLE USER : " + results.size());

        for(SelectionRealmModel result: (io.realm.RealmResults<SelectionRealmModel>) results){
            String userName = result.getLabel();
            // If several records match, the last one's sizes remain; if none match, the owner's
            // counts keep their earlier values.
            if(userName.equals(owner.akey)){
                if(countPush) {
                    owner.primaryCount = result.getItems().size();
                }
                if(countVoucher) {
                    owner.secondaryCount = result.getExtras().size();
                }
                System.out.println("THIS USER : " + userName +
                        " -PUSH: " + owner.primaryCount +
                        " -VOUCHER: " + owner.secondaryCount + "\n");
            }
        }
    }
}

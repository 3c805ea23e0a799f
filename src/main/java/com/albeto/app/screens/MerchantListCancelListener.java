/*
 * Cancels the dialog whose button was pressed on the membership merchant list, whatever the
 * button, which also fires any cancel listener.
 */
package com.albeto.app.screens;

import android.content.DialogInterface;

class MerchantListCancelListener implements android.content.DialogInterface.OnClickListener {

    final Membership_Merchant_List list;

    MerchantListCancelListener(Membership_Merchant_List membershipMerchantList) {
        list = membershipMerchantList;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.cancel();
    }
}

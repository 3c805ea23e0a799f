/*
 * Dialog button handler on the travel merchant listing that cancels the dialog, notifying any
 * cancel listener before it is dismissed.
 */
package com.albeto.app.screens;

import android.content.DialogInterface;

class MerchantDialogCancelListener2 implements DialogInterface.OnClickListener {
    final Travel_Listing_Merchant_Activity activity;

    MerchantDialogCancelListener2(Travel_Listing_Merchant_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}

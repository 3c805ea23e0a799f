/*
 * Button handler for a merchant screen dialog that cancels the dialog it belongs to, which also
 * runs any cancel listener set on that dialog.
 */
package com.albeto.app.screens;

import android.content.DialogInterface;

class MerchantDialogCancelListener implements DialogInterface.OnClickListener {
    final Travel_Merchant_Activity activity;

    MerchantDialogCancelListener(Travel_Merchant_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
    }
}

/*
 * Cancels the shipping profile screen's dialog on any button press, so any cancel listener set on
 * that dialog runs. The stored activity is never read.
 */
package com.albeto.app.screens;

import android.content.DialogInterface;

class ShippingDialogCancelListener2 implements DialogInterface.OnClickListener {
    final EC_ShippingProfile_Details detailsActivity;

    ShippingDialogCancelListener2(EC_ShippingProfile_Details detailsActivity) {
        this.detailsActivity = detailsActivity;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}

/*
 * Dialog button handler for the shipping screen that cancels the dialog, which runs its cancel
 * listener if one is set.
 */
package com.albeto.app.screens;

import android.content.DialogInterface;

class ShippingDialogCancelListener implements DialogInterface.OnClickListener {

    final EC_Cart_Shipping owner;

    ShippingDialogCancelListener(EC_Cart_Shipping owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
    }
}

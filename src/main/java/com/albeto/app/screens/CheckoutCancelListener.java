/*
 * Handles the cancel button of a checkout dialog by cancelling that dialog; the stored checkout
 * screen is not read.
 */
package com.albeto.app.screens;

import android.content.DialogInterface;

class CheckoutCancelListener implements DialogInterface.OnClickListener {
    final EC_Cart_Checkout checkout;


    CheckoutCancelListener(EC_Cart_Checkout checkout) {
        super();

        this.checkout = checkout;
    }


    @Override
    public void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
    }
}

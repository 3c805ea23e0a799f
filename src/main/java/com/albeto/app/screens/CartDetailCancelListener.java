/*
 * Dialog button handler that only cancels the dialog it is attached to, closing it with no other
 * action.
 */
package com.albeto.app.screens;

import android.content.DialogInterface;

class CartDetailCancelListener implements DialogInterface.OnClickListener {

    final FO_Cart_Detail cartDetail;

    CartDetailCancelListener(FO_Cart_Detail cartDetail) {
        this.cartDetail = cartDetail;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}

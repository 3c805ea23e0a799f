/*
 * Dialog button handler whose only action is cancelling the dialog that was clicked, leaving the
 * wishlist screen unchanged.
 */
package com.albeto.app.screens;

import android.content.DialogInterface;

class DialogOkListener2 implements DialogInterface.OnClickListener {
    final EC_Wishlist wishlist;

    DialogOkListener2(EC_Wishlist wishlist) {
        this.wishlist = wishlist;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
    }
}

/*
 * Click handler for a dialog shown by the hotel details fragment. Each click dismisses that dialog
 * and does nothing else.
 */
package com.albeto.app.screens;

import android.app.Dialog;
import android.view.View;

class VoucherDetailDialogDismissListener implements View.OnClickListener {
    final Dialog dialog;
    final HotelDetailsFragment owner;

    VoucherDetailDialogDismissListener(HotelDetailsFragment owner, Dialog dialog){
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
    }
}

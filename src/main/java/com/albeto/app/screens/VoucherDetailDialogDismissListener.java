package com.albeto.app.screens;

import android.app.Dialog;
import android.view.View;

class VoucherDetailDialogDismissListener implements View.OnClickListener {
    final Dialog dialog;
    final HotelDetailsFragment owner;

    VoucherDetailDialogDismissListener(HotelDetailsFragment tw1, Dialog dialog){
        this.owner = tw1;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Only closes the dialog. The fragment reference is not used.
        this.dialog.dismiss();
    }
}

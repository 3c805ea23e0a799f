package com.albeto.app.screens;

import android.app.Dialog;
import android.view.View;

class PaymentDialogDismissListener2 implements View.OnClickListener {
    final VendorProductFragment payment;
    final Dialog dialog;

    PaymentDialogDismissListener2(VendorProductFragment payment, Dialog dialog) {
        this.payment = payment;
        this.dialog = dialog;
    }

    @Override
    public void onClick( View v) {
        // Closes only the dialog given at construction, leaving the fragment untouched.
        dialog.dismiss();
    }
}

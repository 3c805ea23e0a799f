/*
 * View click handler that dismisses the dialog passed in at construction; nothing else on the
 * Coupon_Activity_V2 page changes.
 */
package com.albeto.app.screens;

import android.app.Dialog;
import android.view.View;

class DialogDismissClickListener8 implements View.OnClickListener {
    final Coupon_Activity_V2 activity;
    final Dialog dialog;

    DialogDismissClickListener8(Coupon_Activity_V2 activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}

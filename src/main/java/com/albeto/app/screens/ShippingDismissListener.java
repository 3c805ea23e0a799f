/*
 * Click handler that dismisses the shipping profile dialog it was built with, whichever view was
 * clicked.
 */
package com.albeto.app.screens;

import android.app.Dialog;
import android.view.View;

class ShippingDismissListener implements View.OnClickListener {

    final EC_ShippingProfile_Details activity;
    final Dialog dialog;

    ShippingDismissListener(EC_ShippingProfile_Details activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}

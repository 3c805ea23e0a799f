/*
 * Dismisses the given dialog on click; the shipping profile details screen is held with it, but
 * the click touches only the dialog.
 */
package com.albeto.app.screens;

import android.app.Dialog;
import android.view.View;

class ShippingDetailsDialogClickListener implements View.OnClickListener {
    final EC_ShippingProfile_Details detailsScreen;
    final Dialog dialog;

    ShippingDetailsDialogClickListener(EC_ShippingProfile_Details detailsScreen,
                                       Dialog dialog) {
        this.detailsScreen = detailsScreen;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}

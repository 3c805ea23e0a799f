/*
 * Closes the given dialog when its button is clicked. The address-add screen is stored but the
 * click never reads it.
 */
package com.albeto.app.screens;

import android.app.Dialog;
import android.view.View;

class AddressDialogDismissListener2 implements View.OnClickListener {
    final Dialog dialog;
    final EC_Cart_Address_Add addActivity;

    AddressDialogDismissListener2(EC_Cart_Address_Add addActivity, Dialog dialog) {
        this.addActivity = addActivity;
        this.dialog = dialog;
    }
    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}

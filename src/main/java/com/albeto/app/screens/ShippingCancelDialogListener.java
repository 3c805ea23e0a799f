/*
 * Dialog button handler on the shipping profile screen that cancels the dialog and leaves the
 * profile itself untouched.
 */
package com.albeto.app.screens;

import android.content.DialogInterface;

class ShippingCancelDialogListener implements DialogInterface.OnClickListener {
    final EC_ShippingProfile profile;

    ShippingCancelDialogListener(EC_ShippingProfile profile) {
        this.profile = profile;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
    }
}

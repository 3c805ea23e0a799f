/*
 * Dialog button handler that cancels the dialog whatever button index arrives, which also fires
 * any cancel listener set on it.
 */
package com.albeto.app.screens;

import android.content.DialogInterface;

class VendorDetailsCancelListener implements DialogInterface.OnClickListener {

    final EC_VendorDetails details;

    VendorDetailsCancelListener(EC_VendorDetails details) {
        this.details = details;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}

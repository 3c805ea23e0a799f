/*
 * Cancels the dialog whose button was pressed on the vendor list screen, whatever the button,
 * which also fires any cancel listener.
 */
package com.albeto.app.screens;

import android.content.DialogInterface;

class VendorListCancelListener implements android.content.DialogInterface.OnClickListener {

    final EC_VendorList list;

    VendorListCancelListener(EC_VendorList ecVendorList) {
        list = ecVendorList;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.cancel();
    }
}

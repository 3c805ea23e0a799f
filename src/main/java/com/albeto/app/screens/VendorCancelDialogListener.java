/*
 * Cancels the dialog whose button was pressed, whatever the button index. cancel() also runs any
 * cancel listener registered on that dialog.
 */
package com.albeto.app.screens;

import android.content.DialogInterface;

class VendorCancelDialogListener implements DialogInterface.OnClickListener {
    final EC_ProductList_Vendor vendorList;
    VendorCancelDialogListener(EC_ProductList_Vendor vendorList){
        this.vendorList=vendorList;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}

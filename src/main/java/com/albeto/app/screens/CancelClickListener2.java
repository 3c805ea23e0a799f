/*
 * Dialog button listener for VendorInfoFragment that cancels the dialog when its button is
 * pressed, whichever button it is.
 */
package com.albeto.app.screens;

import android.content.DialogInterface;

class CancelClickListener2 implements DialogInterface.OnClickListener{
    final VendorInfoFragment outer;
    CancelClickListener2(VendorInfoFragment vendorInfoFragment){
        outer = vendorInfoFragment;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}

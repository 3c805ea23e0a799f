/*
 * Dialog button handler that cancels the dialog whose button was pressed, which also fires any
 * cancel listener set on that dialog.
 */
package com.albeto.app.screens;

import android.content.DialogInterface;

class CancelDialogListener7 implements DialogInterface.OnClickListener {
    final FO_Product_wPage productPage;

    CancelDialogListener7(FO_Product_wPage productPage) {
        this.productPage = productPage;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}

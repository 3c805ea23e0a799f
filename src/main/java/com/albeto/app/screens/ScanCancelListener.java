package com.albeto.app.screens;

import android.content.DialogInterface;

/**
 * Cancels the dialog on its button. The EC_OrderDetails_Scan it keeps is never read by onClick.
 */
class ScanCancelListener implements DialogInterface.OnClickListener {

    final EC_OrderDetails_Scan scanScreen;

    ScanCancelListener(EC_OrderDetails_Scan scan) {
        this.scanScreen = scan;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}

/*
 * Dialog button handler that calls cancel() rather than dismiss(), so any cancel listener set on
 * that dialog also runs.
 */
package com.albeto.app.screens;

import android.content.DialogInterface;

class CancelDialogListener8 implements DialogInterface.OnClickListener {
    final Scan_Page_General generalScan;

    CancelDialogListener8(Scan_Page_General generalScan) {
        this.generalScan = generalScan;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
    }
}

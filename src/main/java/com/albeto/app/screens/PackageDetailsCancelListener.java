/*
 * Dialog button handler that cancels the dialog whose button was pressed, whatever the button
 * index.
 */
package com.albeto.app.screens;

import android.content.DialogInterface;

class PackageDetailsCancelListener implements DialogInterface.OnClickListener {
    final Package_Details_Activity activity;

    PackageDetailsCancelListener(Package_Details_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // cancel() also runs any cancel listener set on the dialog, which dismiss() would not.
        dialog.cancel();
    }
}

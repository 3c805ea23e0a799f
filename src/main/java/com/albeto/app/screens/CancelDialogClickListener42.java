/*
 * Cancels the dashboard dialog whose button was pressed. Cancelling runs any cancel listener set
 * on it and then dismisses it.
 */
package com.albeto.app.screens;

import android.content.DialogInterface;

class CancelDialogClickListener42  implements DialogInterface.OnClickListener {

    final EC_Dashboard dashboard;

    CancelDialogClickListener42(EC_Dashboard dashboard) {
        this.dashboard = dashboard;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}

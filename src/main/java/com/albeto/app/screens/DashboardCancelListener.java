/*
 * Negative-button handler for a dashboard dialog; it only closes the dialog.
 */
package com.albeto.app.screens;

import android.content.DialogInterface;

class DashboardCancelListener implements DialogInterface.OnClickListener {
    final Dashboard dashboard;

    DashboardCancelListener(Dashboard dashboard) {
        this.dashboard = dashboard;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        // cancel() dismisses the dialog and fires any cancel listener set on it.
        dialog.cancel();
    }
}

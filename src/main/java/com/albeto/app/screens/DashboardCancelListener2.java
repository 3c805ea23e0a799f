/*
 * Dialog button for the dashboard that only cancels the dialog.
 */
package com.albeto.app.screens;

import android.content.DialogInterface;

class DashboardCancelListener2 implements DialogInterface.OnClickListener {
    final EC_Dashboard dashboard;

    DashboardCancelListener2(EC_Dashboard eC_Dashboard) {
        this.dashboard = eC_Dashboard;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
    }
}

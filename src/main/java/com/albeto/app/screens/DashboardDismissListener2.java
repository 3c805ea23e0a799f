/*
 * Click handler that dismisses the dashboard dialog it was built with and takes no other action on
 * the dashboard.
 */
package com.albeto.app.screens;

import android.app.Dialog;
import android.view.View;

class DashboardDismissListener2 implements View.OnClickListener {
    final Dashboard dashboard;
    final Dialog dialog;

    DashboardDismissListener2(Dashboard dashboard, Dialog dialog) {
        this.dashboard = dashboard;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
    }
}

/*
 * Click handler that dismisses the dialog given at construction; the click leaves the dashboard
 * unchanged.
 */
package com.albeto.app.screens;

import android.app.Dialog;
import android.view.View;

class DashboardCloseListener2 implements View.OnClickListener {
    final Dialog dialog;
    final DashboardV2 dashboard;

    DashboardCloseListener2(DashboardV2 dashboard, Dialog dialog) {
        this.dashboard = dashboard;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}

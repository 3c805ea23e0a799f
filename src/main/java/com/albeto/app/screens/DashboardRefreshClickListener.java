/*
 * Shows the dashboard's QR dialog when clicked; all of the behaviour lives in
 * Dashboard.showQrDialog().
 */
package com.albeto.app.screens;

import android.view.View;

class DashboardRefreshClickListener implements View.OnClickListener {
    final Dashboard dashboard;

    DashboardRefreshClickListener(Dashboard dashboard) {
        this.dashboard = dashboard;
    }

    @Override
    public void onClick(View v) {
        dashboard.showQrDialog();
    }
}

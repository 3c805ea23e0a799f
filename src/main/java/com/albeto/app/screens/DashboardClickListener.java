/*
 * Click listener that shows the dashboard's QR popup by calling showQrPopup on the DashboardV2 it
 * was built with.
 */
package com.albeto.app.screens;

import android.view.View;

class DashboardClickListener implements View.OnClickListener {
    final DashboardV2 dashboard;
    DashboardClickListener(DashboardV2 dashboard) {
        this.dashboard = dashboard;
    }
    @Override
    public void onClick(View view) {
        dashboard.showQrPopup();
    }
}

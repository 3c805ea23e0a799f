/*
 * Click handler that asks the dashboard to refresh itself; all of the refresh logic lives in the
 * dashboard.
 */
package com.albeto.app.screens;

import android.view.View;

class DashboardV2ClickListener implements View.OnClickListener {
    final DashboardV2 dashboard;

    DashboardV2ClickListener(DashboardV2 dashboard) {
        this.dashboard = dashboard;
    }

    @Override
    public void onClick(View view) {
        dashboard.refreshDashboard();
    }
}

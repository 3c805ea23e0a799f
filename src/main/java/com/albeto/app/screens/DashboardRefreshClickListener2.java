/*
 * Click handler that shows the dashboard's plan popup; the clicked view itself is ignored.
 */
package com.albeto.app.screens;

import android.view.View;

class DashboardRefreshClickListener2 implements View.OnClickListener {
    final DashboardV2 dashboard;

    DashboardRefreshClickListener2(DashboardV2 dashboard) {
        this.dashboard = dashboard;
    }

    @Override
    public void onClick(View v) {
        dashboard.showPlanPopup();
    }
}

/*
 * Click handler that closes the dashboard by finishing the activity it was given.
 */
package com.albeto.app.screens;

import android.view.View;

class DashboardCloseListener implements View.OnClickListener {
    final Dashboard dashboard;

    DashboardCloseListener(Dashboard dashboard) {
        this.dashboard = dashboard;
    }

    @Override
    public void onClick(View view) {
        dashboard.finish();
    }
}

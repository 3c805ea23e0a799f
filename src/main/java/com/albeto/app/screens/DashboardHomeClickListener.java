/*
 * Sends the user from the dashboard back to the home screen when clicked.
 */
package com.albeto.app.screens;

import android.content.Intent;
import android.view.View;

class DashboardHomeClickListener implements View.OnClickListener {
    final Dashboard dashboard;

    DashboardHomeClickListener(Dashboard dashboard) {
        this.dashboard = dashboard;
    }

    @Override
    public void onClick(View v) {
        Intent intent0 = new Intent(this.dashboard.activityContext, Home_C3.class);
        // FLAG_ACTIVITY_CLEAR_TOP | FLAG_ACTIVITY_SINGLE_TOP
        intent0.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        this.dashboard.startActivity(intent0);
    }
}

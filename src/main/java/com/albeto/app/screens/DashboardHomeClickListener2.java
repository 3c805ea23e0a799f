/*
 * Click handler that returns from the dashboard to the home screen.
 */
package com.albeto.app.screens;

import android.content.Intent;
import android.view.View;

class DashboardHomeClickListener2 implements View.OnClickListener {

    final Dashboard dashboard;

    @Override
    public void onClick(View paramView) {

        Intent intent = new Intent(dashboard.activityContext, Home_C3.class);
        // CLEAR_TOP with SINGLE_TOP reuses a home activity already in the task and finishes the
        // activities above it, instead of stacking a new one.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        dashboard.startActivity(intent);
    }

    DashboardHomeClickListener2(Dashboard dashboardActivity) {
        dashboard = dashboardActivity;
    }
}

/*
 * Opens the Home_C3 screen from the dashboard on click; the dashboard activity is not finished, so
 * it stays underneath.
 */
package com.albeto.app.screens;

import android.content.Intent;
import android.view.View;

class DashboardHomeListener implements View.OnClickListener {

    final EC_Dashboard dashboard;

    DashboardHomeListener(EC_Dashboard dashboard) {
        this.dashboard = dashboard;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(dashboard.context, Home_C3.class);
        dashboard.startActivity(intent);
    }
}

/*
 * On tap, builds an intent from the dashboard's context that targets the dashboard's nested
 * ProfileLoadTask class, and starts it through the dashboard activity.
 */
package com.albeto.app.screens;

import android.content.Intent;
import android.view.View;

class DashboardOrdersClickListener implements View.OnClickListener {
    final EC_Dashboard dashboard;


    DashboardOrdersClickListener(EC_Dashboard dashboard) {
        super();

        this.dashboard = dashboard;
    }


    @Override
    public void onClick(View v) {
        Intent i = new Intent(this.dashboard.context,
            EC_Dashboard.ProfileLoadTask.class);
        this.dashboard.startActivity(i);
    }
}

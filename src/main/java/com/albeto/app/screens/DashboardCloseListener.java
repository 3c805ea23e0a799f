package com.albeto.app.screens;

import android.view.View;

class DashboardCloseListener implements View.OnClickListener {
    final Dashboard dashboard;

    DashboardCloseListener(Dashboard dashboard2) {
        dashboard = dashboard2;
    }

    @Override
    public void onClick(View view) {
        dashboard.finish();
    }
}

/*
 * Opens EC_OrderHistory from the dashboard on click and passes the integer extra open_page set to
 * 2. The receiving screen must read it as an int under that exact key.
 */
package com.albeto.app.screens;

import android.content.Intent;
import android.view.View;

/**
 * EC_Dashboard order history button listener.
 * Starts EC_OrderHistory activity with open_page=2.
 */
final class DashboardOrderHistoryListener implements View.OnClickListener {
    final EC_Dashboard dashboard;

    DashboardOrderHistoryListener(EC_Dashboard dashboard) {
        this.dashboard = dashboard;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(dashboard.context, EC_OrderHistory.class);
        intent.putExtra("open_page", 2);
        dashboard.startActivity(intent);
    }
}

/*
 * Click handler that opens the order history activity from the dashboard's context, adding the
 * integer extra open_page with the value 4.
 */
package com.albeto.app.screens;

import android.content.Intent;
import android.view.View;

class DashboardOrdersClickListener2 implements View.OnClickListener {
    final EC_Dashboard dashboard;

    DashboardOrdersClickListener2(EC_Dashboard dashboardScreen) {
        dashboard = dashboardScreen;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(dashboard.context, EC_OrderHistory.class);
        // Sent as an int, so the receiving screen must read it as an int.
        intent.putExtra("open_page", 4);
        dashboard.startActivity(intent);
    }
}

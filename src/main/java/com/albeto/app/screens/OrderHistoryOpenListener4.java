/*
 * Click handler that opens EC_OrderHistory from the dashboard, passing the integer extra open_page
 * set to 1.
 */
package com.albeto.app.screens;

import android.content.Intent;
import android.view.View;

class OrderHistoryOpenListener4 implements View.OnClickListener {
    final EC_Dashboard dashboard;

    OrderHistoryOpenListener4(EC_Dashboard dashboard) {
        this.dashboard = dashboard;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(dashboard.context, EC_OrderHistory.class);
        intent.putExtra("open_page", 1);
        dashboard.startActivity(intent);
    }
}

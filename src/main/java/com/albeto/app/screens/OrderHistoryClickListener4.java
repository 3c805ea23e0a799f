package com.albeto.app.screens;

import android.content.Intent;
import android.view.View;

/**
 * Click listener in EC_Dashboard that opens EC_OrderHistory on its first page.
 */
class OrderHistoryClickListener4 implements View.OnClickListener {

    final EC_Dashboard dashboard;

    OrderHistoryClickListener4(EC_Dashboard dashboard) {
        this.dashboard = dashboard;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(dashboard.context, EC_OrderHistory.class);
        // The "open_page" key and the index 0 must match what EC_OrderHistory reads when choosing
        // its first page.
        intent.putExtra("open_page", 0);
        dashboard.startActivity(intent);
    }
}

/*
 * Dashboard click handler that opens the order history screen, passing "open_page" with the int 5
 * for the receiving screen to read.
 */
package com.albeto.app.screens;

import android.content.Intent;
import android.view.View;

class OrderHistoryClickListener2 implements View.OnClickListener {
    final EC_Dashboard dashboard;

    OrderHistoryClickListener2(EC_Dashboard dashboard) {
        this.dashboard = dashboard;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(dashboard.context, EC_OrderHistory.class);
        // Stored as an int extra, so the receiver must read it with getIntExtra.
        intent.putExtra("open_page", 5);
        dashboard.startActivity(intent);
    }
}

/*
 * Click handler that finishes the order history activity, closing that screen.
 */
package com.albeto.app.screens;

import android.view.View;

class OrderHistoryFinishListener implements View.OnClickListener {
    final EC_OrderHistory history;

    OrderHistoryFinishListener(EC_OrderHistory history) {
        this.history = history;
    }

    @Override
    public void onClick(View v) {
        history.finish();
    }
}

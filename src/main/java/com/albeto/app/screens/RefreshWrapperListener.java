/*
 * Forwards each swipe-to-refresh gesture to the order history fragment's reloadOrders and does not
 * stop the refresh spinner itself.
 */
package com.albeto.app.screens;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * Reloads orders on refresh.
 */
final class RefreshWrapperListener implements SwipeRefreshLayout.OnRefreshListener {
    final OrderHistoryFragment host;

    RefreshWrapperListener(OrderHistoryFragment host) {
        this.host = host;
    }

    @Override
    public void onRefresh() {
        host.reloadOrders();
    }
}

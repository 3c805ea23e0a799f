/*
 * Switches the EC_Dashboard toolbar between transparent and opaque as its scroll view moves.
 */
package com.albeto.app.screens;

import android.view.ViewTreeObserver;

class DashboardScrollListener implements ViewTreeObserver.OnScrollChangedListener {
    private final EC_Dashboard dashboard;

    DashboardScrollListener(EC_Dashboard dashboard) {
        this.dashboard = dashboard;
    }

    @Override
    public void onScrollChanged() {
        // The threshold is 100 pixels: scrollY 99 keeps the toolbar transparent, while 100 makes
        // it opaque.
        if (dashboard.scrollView.getScrollY() < 100) {
            dashboard.setTransparentToolbar(true);
        } else {
            dashboard.setTransparentToolbar(false);
        }
    }
}

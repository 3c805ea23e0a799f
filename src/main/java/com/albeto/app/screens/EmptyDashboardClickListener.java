/*
 * Click listener for EC_Dashboard whose onClick body is empty, so taps on its view have no effect.
 */
package com.albeto.app.screens;

import android.view.View;

class EmptyDashboardClickListener implements View.OnClickListener {
    final EC_Dashboard dashboard;

    EmptyDashboardClickListener(EC_Dashboard ecDashboard) {
        this.dashboard =ecDashboard;
    }

    @Override
    public void onClick(View v) {

    }
}

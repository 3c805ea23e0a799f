/*
 * Click handler that closes the DashboardV2 screen it holds by calling finish() on it.
 */
package com.albeto.app.screens;

import android.view.View;

class DashboardFinishListener implements View.OnClickListener{
    final DashboardV2 dashboard;
    DashboardFinishListener(DashboardV2 dashboard){
        this.dashboard = dashboard;
    }

    @Override
    public void onClick(View v) {
        dashboard.finish();
    }
}

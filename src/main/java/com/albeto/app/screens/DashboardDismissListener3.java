/*
 * Dismisses the Dashboard's popupDialog on click; the field is read at click time, so it must be
 * set by then.
 */
package com.albeto.app.screens;

import android.view.View;

class DashboardDismissListener3 implements View.OnClickListener {
    final Dashboard dashboard;
    DashboardDismissListener3(Dashboard dashboard) {
        this.dashboard = dashboard;
    }
    @Override
    public void onClick(View v) {
        dashboard.popupDialog.dismiss();
    }
}

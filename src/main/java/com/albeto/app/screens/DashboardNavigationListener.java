/*
 * Opens EC_Dashboard when dashboard.loginStatus is exactly "1" and LoginPage otherwise. Any other
 * value, empty included, counts as logged out, and loginStatus must not be null.
 */
package com.albeto.app.screens;

import android.content.Intent;
import android.view.View;

class DashboardNavigationListener implements View.OnClickListener {

    final EC_Dashboard dashboard;

    DashboardNavigationListener(EC_Dashboard dashboard) {
        this.dashboard = dashboard;
    }

    @Override
    public void onClick(View v) {
        if (dashboard.loginStatus.equals("1")) {
            Intent intent = new Intent(dashboard.context, EC_Dashboard.class);
            dashboard.startActivity(intent);
        } else {
            Intent intent = new Intent(dashboard.context, LoginPage.class);
            dashboard.startActivity(intent);
        }
    }
}

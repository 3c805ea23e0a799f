/*
 * Click handler that sends the user to the message screen or to the login page, depending on the
 * dashboard's login status.
 */
package com.albeto.app.screens;

import android.content.Intent;
import android.view.View;

class DashboardMessageClickListener implements View.OnClickListener {
    final EC_Dashboard dashboard;

    DashboardMessageClickListener(EC_Dashboard ecDashboard) {
        this.dashboard = ecDashboard;
    }

    @Override
    public void onClick(View v) {
        // Only the exact string "1" counts as logged in; any other value, such as "0", opens the
        // login page.
        if (dashboard.loginStatus.equals("1")) {
            Intent intent = new Intent(dashboard.context, EC_Message.class);
            dashboard.startActivity(intent);
        } else {
            Intent intent = new Intent(dashboard.context, LoginPage.class);
            dashboard.startActivity(intent);
        }
    }
}

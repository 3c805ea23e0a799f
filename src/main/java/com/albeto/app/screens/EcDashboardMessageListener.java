/*
 * Sends a tap to the message screen when the dashboard's loginStatus is "1", and to the login page
 * for any other value; loginStatus must not be null, or equals throws.
 */
package com.albeto.app.screens;

import android.content.Intent;
import android.view.View;

class EcDashboardMessageListener implements android.view.View.OnClickListener {

    final EC_Dashboard screen;

    EcDashboardMessageListener(EC_Dashboard ecDashboard) {
        screen = ecDashboard;
    }

    @Override
    public void onClick(View view) {
        if(screen.loginStatus.equals("1")) {
            Intent intent = new Intent(screen.context, EC_Message.class);
            screen.startActivity(intent);
        } else {
            Intent intent = new Intent(screen.context, LoginPage.class);
            screen.startActivity(intent);
        }
    }
}

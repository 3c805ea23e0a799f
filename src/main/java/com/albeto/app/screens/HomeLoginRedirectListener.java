/*
 * Sends a click on the home screen to EC_Dashboard when loginStatus is "1", and to LoginPage for
 * any other value. loginStatus must not be null, because equals is called on it.
 */
package com.albeto.app.screens;

import android.content.Intent;
import android.view.View;

class HomeLoginRedirectListener implements View.OnClickListener {
    final EC_Home home;

    HomeLoginRedirectListener(EC_Home home) {
        this.home = home;
    }

    @Override
    public void onClick(View v) {
        if (home.loginStatus.equals("1")) {
            Intent it = new Intent(home.context, EC_Dashboard.class);
            home.startActivity(it);
        } else {
            Intent it = new Intent(home.context, LoginPage.class);
            home.startActivity(it);
        }
    }
}

/*
 * Opens the cart for logged-in users and the login page for everyone else.
 */
package com.albeto.app.screens;

import android.content.Intent;
import android.view.View;

class DashboardCartClickListener implements View.OnClickListener {
    final EC_Dashboard screen;

    DashboardCartClickListener(EC_Dashboard screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        // Only the exact string "1" counts as logged in; loginStatus must not be null, or equals
        // throws.
        if (this.screen.loginStatus.equals("1")) {
            intent = new Intent(this.screen.context, EC_Cart.class);
            this.screen.startActivity(intent);
        } else {
            intent = new Intent(this.screen.context, LoginPage.class);
            this.screen.startActivity(intent);
        }
    }
}

/*
 * Sends the user from EC_Dashboard to EC_Wishlist when loginStatus is "1", and to LoginPage
 * otherwise.
 */
package com.albeto.app.screens;

import android.content.Intent;
import android.view.View;

class DashboardWishlistClickListener implements View.OnClickListener {
    final EC_Dashboard dashboard;

    DashboardWishlistClickListener(EC_Dashboard dashboard) {
        this.dashboard = dashboard;
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // Any value other than "1", an empty string included, counts as logged out.
        if (dashboard.loginStatus.equals("1")) {
            intent = new Intent(dashboard.context, EC_Wishlist.class);
            dashboard.startActivity(intent);
        } else {
            intent = new Intent(dashboard.context, LoginPage.class);
            dashboard.startActivity(intent);
        }
    }
}

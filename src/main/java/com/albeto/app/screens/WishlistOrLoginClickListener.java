/*
 * Sends the user to the wishlist when loginStatus is exactly "1" and to the login screen for any
 * other value.
 */
package com.albeto.app.screens;

import android.content.Intent;
import android.view.View;

class WishlistOrLoginClickListener implements View.OnClickListener {
    final EC_Dashboard activity;

    WishlistOrLoginClickListener(EC_Dashboard activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (this.activity.loginStatus.equals("1")) {
            Intent intent = new Intent(this.activity.context, EC_Wishlist.class);
            this.activity.startActivity(intent);
            // The return keeps the login screen from also opening after the wishlist is started.
            return;
        }
        Intent intent = new Intent(this.activity.context, LoginPage.class);
        this.activity.startActivity(intent);
    }
}

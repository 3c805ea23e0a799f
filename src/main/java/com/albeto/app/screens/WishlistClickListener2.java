/*
 * Click handler on the shop home screen that opens the wishlist for a logged-in user (login status
 * is the string "1") and the login page otherwise.
 */
package com.albeto.app.screens;

import android.content.Intent;
import android.view.View;

class WishlistClickListener2 implements View.OnClickListener {
    final EC_Home screen;

    WishlistClickListener2(final EC_Home screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        if (screen.loginStatus.equals("1")) {
            final Intent intent = new Intent(screen.context, EC_Wishlist.class);
            screen.startActivity(intent);
        } else {
            final Intent intent = new Intent(screen.context, LoginPage.class);
            screen.startActivity(intent);
        }
    }
}

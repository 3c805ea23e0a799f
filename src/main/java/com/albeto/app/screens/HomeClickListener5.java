/*
 * Routes a click on the home screen to the message screen when the user is logged in, or to the
 * login page otherwise.
 */
package com.albeto.app.screens;

import android.content.Intent;
import android.view.View;

class HomeClickListener5 implements View.OnClickListener {
    final EC_Home home;

    HomeClickListener5(EC_Home eC_Home) {
        this.home = eC_Home;
    }

    @Override
    public void onClick(View view) {
        // Only the exact string "1" counts as logged in; any other value falls through to
        // LoginPage.
        if (this.home.loginStatus.equals("1")) {
            Intent intent = new Intent(this.home.context, EC_Message.class);
            this.home.startActivity(intent);
            return;
        }
        Intent intent = new Intent(this.home.context, LoginPage.class);
        this.home.startActivity(intent);
    }
}

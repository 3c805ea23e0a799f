/*
 * On EC_Home, a login status of "1" shows the coming-soon message; any other value opens
 * Register_Activity. loginStatus must not be null here.
 */
package com.albeto.app.screens;

import android.content.Intent;
import android.view.View;

class HomeLoginListener implements View.OnClickListener {
    final EC_Home home;

    HomeLoginListener(EC_Home home) {
        this.home = home;
    }

    @Override
    public void onClick(View v) {
        if (home.loginStatus.equals("1"))
            home.showComingSoon();
        else {
            Intent intent = new Intent (home.context, Register_Activity.class);
            home.startActivity(intent);
        }
    }
}

/*
 * Handles the home login button: when loginStatus is "1" it shows the coming-soon notice,
 * otherwise it opens the login page.
 */
package com.albeto.app.screens;

import android.content.Intent;
import android.view.View;

class HomeLoginClickListener implements View.OnClickListener {

    final EC_Home owner;

    HomeLoginClickListener(EC_Home owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        // equals is called on loginStatus, so it must be set before any click.
        if (this.owner.loginStatus.equals("1")) {
            this.owner.showComingSoon();
            return;
        }
        this.owner.startActivity(new Intent(this.owner.context, LoginPage.class));
    }
}

/*
 * Sends the user to their reviews screen when loginStatus is "1" and to the login page otherwise;
 * either way a new activity is started from the dashboard.
 */
package com.albeto.app.screens;

import android.content.Intent;
import android.view.View;

class ReviewLoginClickListener implements View.OnClickListener{

    final EC_Dashboard owner;

    ReviewLoginClickListener(EC_Dashboard owner){
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (owner.loginStatus.equals("1")) {
            Intent i = new Intent(owner.context, EC_MyReview.class);
            owner.startActivity(i);
        } else {
            Intent ii = new Intent(owner.context, LoginPage.class);
            owner.startActivity(ii);
        }
    }
}

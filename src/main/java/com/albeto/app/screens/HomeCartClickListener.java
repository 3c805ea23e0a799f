/*
 * Routes a cart tap by login state: a loginStatus of exactly "1" opens EC_Cart, and any other
 * value opens LoginPage instead.
 */
package com.albeto.app.screens;

import android.content.Intent;
import android.view.View;

class HomeCartClickListener implements View.OnClickListener {
    final EC_Home homeActivity;
    HomeCartClickListener(EC_Home homeAct){
        homeActivity=homeAct;
    }

    @Override
    public void onClick(View v) {
        // equals is called on loginStatus, so the field must be non-null whenever this button can
        // be clicked.
        if (homeActivity.loginStatus.equals("1")) {
            Intent intent = new Intent(homeActivity.context, EC_Cart.class);
            homeActivity.startActivity(intent);
        } else {
            Intent intent = new Intent(homeActivity.context, LoginPage.class);
            homeActivity.startActivity(intent);
        }
    }
}

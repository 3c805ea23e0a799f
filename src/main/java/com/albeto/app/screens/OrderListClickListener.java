/*
 * Opens the food order list from Home_C3 for a logged-in user, and otherwise asks Home_C3 to
 * prompt for login.
 */
package com.albeto.app.screens;

import android.content.Intent;
import android.view.View;

class OrderListClickListener implements View.OnClickListener {

    final Home_C3 homeActivity;

    OrderListClickListener(Home_C3 homeActivity) {
        this.homeActivity = homeActivity;
    }

    @Override
    public void onClick(View v) {
        // loginStatus is read at click time, and only the exact string "1" counts as logged in.
        if (this.homeActivity.loginStatus.equals("1")) {
            Intent orders = new Intent(homeActivity, Food_Order_List.class);
            homeActivity.startActivity(orders);
        } else {
            this.homeActivity.promptLogin();
        }
    }
}

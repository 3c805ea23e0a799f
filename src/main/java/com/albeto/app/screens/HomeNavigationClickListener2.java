/*
 * Returns from the package list screen to the Home_C3 activity.
 */
package com.albeto.app.screens;

import android.content.Intent;
import android.view.View;

class HomeNavigationClickListener2 implements View.OnClickListener {

    final Membership_Package_List_More moreScreen;

    HomeNavigationClickListener2(Membership_Package_List_More moreScreen) {
        this.moreScreen = moreScreen;
    }

    @Override
    public void onClick(View v) {
        Intent homeIntent = new Intent(moreScreen.activity, Home_C3.class);
        // CLEAR_TOP finishes every activity above an existing Home_C3 in the task, and SINGLE_TOP
        // makes that instance receive onNewIntent instead of being recreated; with no Home_C3 in
        // the stack a new one starts.
        homeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        moreScreen.startActivity(homeIntent);
    }
}

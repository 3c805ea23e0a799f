/*
 * On click, launches the home screen's prepared pick intent and asks for a result.
 */
package com.albeto.app.screens;

import android.view.View;

class HomeActivityResultClickListener implements View.OnClickListener {
    final Home_C3 homeScreen;

    HomeActivityResultClickListener(Home_C3 homeScreen) {
        this.homeScreen = homeScreen;
    }

    @Override
    public void onClick(View v) {
        // Request code 102 identifies this result when it comes back to the home screen.
        homeScreen.startActivityForResult(homeScreen.pickIntent, 102);
    }
}

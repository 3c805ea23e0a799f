/*
 * Marks home as awaiting a result, then launches home.pickIntent with request code 102, so the
 * reply arrives in home's onActivityResult.
 */
package com.albeto.app.screens;

import android.view.View;

class HomeActivityResultClickListener2 implements View.OnClickListener {
    final Home_C3 home;

    HomeActivityResultClickListener2(Home_C3 home) {
        this.home = home;
    }

    @Override
    public void onClick(View v) {

            home.awaitingResult = true;
            home.startActivityForResult(home.pickIntent, 102);
        }
}

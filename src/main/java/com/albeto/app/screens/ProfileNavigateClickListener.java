/*
 * Profile button handler on the home screen: a login status of "1" opens the user profile
 * activity, and any other value prompts the user to log in.
 */
package com.albeto.app.screens;

import android.content.Intent;
import android.view.View;

class ProfileNavigateClickListener implements View.OnClickListener {
    final Home_C3 home;

    ProfileNavigateClickListener(Home_C3 home) {
        this.home = home;
    }

    @Override
    public void onClick(View v) {
        // loginStatus must not be null, since equals is called on it.
        if (home.loginStatus.equals("1")) {
            Intent intent = new Intent(home.context, UserProfile_Activity.class);
            home.startActivity(intent);
        }
        else {
            home.promptLogin();
        }
    }
}

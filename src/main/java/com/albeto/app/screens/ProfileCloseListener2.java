/*
 * Closes the user profile screen.
 */
package com.albeto.app.screens;

import android.view.View;

class ProfileCloseListener2 implements View.OnClickListener {
    final UserProfile_Activity activity;

    ProfileCloseListener2(UserProfile_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}

/*
 * Click handler on the user profile screen that launches the activity's autocomplete intent for a
 * result under request code 102.
 */
package com.albeto.app.screens;

import android.view.View;

class UserProfileLaunchClickListener implements View.OnClickListener {
    final UserProfile_Activity activity;

    UserProfileLaunchClickListener(UserProfile_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivityForResult(activity.autocompleteIntent, 102);
    }
}

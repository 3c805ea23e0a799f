/*
 * Starts the profile activity's autocompleteIntent for a result under request code 102, so the
 * result returns to that activity's onActivityResult.
 */
package com.albeto.app.screens;

import android.view.View;

class UserProfileEditClickListener implements View.OnClickListener{
    final UserProfile_Activity profileActivity;
    UserProfileEditClickListener(UserProfile_Activity profile){
        profileActivity=profile;
    }
    @Override
    public void onClick(View v) {
        profileActivity.startActivityForResult(profileActivity.autocompleteIntent, 102);
    }
}

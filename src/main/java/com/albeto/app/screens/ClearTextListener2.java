/*
 * Click handler that empties the profile activity's icField by setting its text to an empty
 * string.
 */
package com.albeto.app.screens;

import android.view.View;

class ClearTextListener2 implements View.OnClickListener {

    private final UserProfile_Activity profileActivity;

    ClearTextListener2(UserProfile_Activity profileActivity) {
        this.profileActivity = profileActivity;
    }

    @Override
    public void onClick(View view) {
        profileActivity.icField.setText("");
    }
}

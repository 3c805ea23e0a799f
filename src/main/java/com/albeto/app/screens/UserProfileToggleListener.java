/*
 * Each click flips hasNationalityFlag and shows companyNameLayout when the flag becomes true or
 * hides it when the flag becomes false.
 */
package com.albeto.app.screens;

import android.view.View;

class UserProfileToggleListener implements View.OnClickListener {
    final UserProfile_Activity activity;

    UserProfileToggleListener(UserProfile_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.hasNationalityFlag) {
            activity.hasNationalityFlag = false;
            // GONE rather than INVISIBLE, so the hidden layout takes no space.
            activity.companyNameLayout.setVisibility(View.GONE);
        } else {
            activity.hasNationalityFlag = true;
            activity.companyNameLayout.setVisibility(View.VISIBLE);
        }
    }
}

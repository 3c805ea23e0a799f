/*
 * Resets the race choice on the user profile screen.
 */
package com.albeto.app.screens;

import android.view.View;

class RaceResetClickListener implements View.OnClickListener {
    private final UserProfile_Activity activity;

    RaceResetClickListener(UserProfile_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.raceSpinner.setSelection(0);
        // Reset together with the spinner so the stored parameter matches the spinner's first
        // entry.
        activity.nationalityParam = "&race=default";
    }
}

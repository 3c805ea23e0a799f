/*
 * Resets the nationality choice on UserProfile_Activity: the spinner returns to its first entry
 * and raceParam becomes the query fragment "&nationality=default".
 */
package com.albeto.app.screens;

import android.view.View;

class NationalityResetListener implements View.OnClickListener {
    final UserProfile_Activity profileActivity;

    NationalityResetListener(UserProfile_Activity profileActivity) {
        this.profileActivity = profileActivity;
    }

    @Override
    public void onClick(View view) {
        this.profileActivity.nationalitySpinner.setSelection(0);
        this.profileActivity.raceParam = "&nationality=default";
    }
}

/*
 * Resets gender on the profile screen: the spinner returns to its first entry and the query
 * parameter becomes "&gender=default".
 */
package com.albeto.app.screens;

import android.view.View;

class GenderResetClickListener implements View.OnClickListener {
    final UserProfile_Activity activity;


    GenderResetClickListener(UserProfile_Activity activity) {
        super();

        this.activity = activity;
    }


    @Override
    public void onClick(View v) {
        this.activity.genderSpinner.setSelection(0);
        this.activity.genderParam = "&gender=default";
    }
}

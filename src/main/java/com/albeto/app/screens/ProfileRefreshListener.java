/*
 * Each click calls the activity's showDatePicker and reads or changes nothing else.
 */
package com.albeto.app.screens;

import android.view.View;

class ProfileRefreshListener implements View.OnClickListener {

    final UserProfile_Activity activity;

    ProfileRefreshListener(UserProfile_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.showDatePicker();
    }
}

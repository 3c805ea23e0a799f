/*
 * Clears the birth date on a UserProfile_Activity screen by setting its birth-date request
 * parameter to the default marker and emptying the shown date text.
 */
package com.albeto.app.screens;

class ClearBirthDateClickListener implements android.view.View.OnClickListener {
    final UserProfile_Activity activity;

    ClearBirthDateClickListener(UserProfile_Activity activity) {
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(android.view.View v) {
        this.activity.birthDateParam = "&date_birth=default";
        this.activity.dobText.setText("");
    }
}

/*
 * Opens the user profile screen when the account settings view it is attached to is clicked. It
 * builds the intent from the settings screen's context and starts it from that screen.
 */
package com.albeto.app.screens;

import android.content.Intent;
import android.view.View;

class AccountProfileClickListener implements View.OnClickListener {
    final EC_Account_Setting settingActivity;

    AccountProfileClickListener(EC_Account_Setting settingActivity) {
        this.settingActivity = settingActivity;
    }

    @Override
    public void onClick(View v) {
        Intent userProfileIntent = new Intent(settingActivity.context,
                UserProfile_Activity.class);
        settingActivity.startActivity(userProfileIntent);
    }
}

/*
 * Closes the account settings screen on click by calling finish on the activity the listener was
 * built with.
 */
package com.albeto.app.screens;

import android.view.View;

class AccountSettingCloseClickListener implements View.OnClickListener {
    final EC_Account_Setting settingScreen;

    AccountSettingCloseClickListener(EC_Account_Setting settingScreen) {
        this.settingScreen = settingScreen;
    }

    @Override
    public void onClick(View v) {
        settingScreen.finish();
    }
}

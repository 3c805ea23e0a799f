/*
 * Mirrors a switch's state into Home_C3.toggleFlag as a string, "1" when it is checked and "0"
 * when it is unchecked.
 */
package com.albeto.app.screens;

import android.widget.CompoundButton;

class HomeToggleListener implements CompoundButton.OnCheckedChangeListener {
    final Home_C3 home;

    HomeToggleListener(Home_C3 home) {
        this.home = home;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            home.toggleFlag = "1";
        } else {
            home.toggleFlag = "0";
        }
    }
}

/*
 * Checkbox handler that copies the box's state into the home screen's filterEnabled flag, as the
 * string "1" when checked and "0" when not.
 */
package com.albeto.app.screens;

import android.widget.CompoundButton;

class HalalToggleListener implements CompoundButton.OnCheckedChangeListener {
    final Home_C3 home;

    HalalToggleListener(Home_C3 homeC3) {
        this.home = homeC3;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            home.filterEnabled = "1";
        } else {
            home.filterEnabled = "0";
        }
    }
}

/*
 * Mirrors a checkbox into the first slot of a String array shared with its creator: "1" when
 * checked, "0" when unchecked, so the creator reads the latest state.
 */
package com.albeto.app.screens;

import android.widget.CompoundButton;

class CheckboxStateListener implements CompoundButton.OnCheckedChangeListener {
    final String[] flag;
    final FO_Home home;

    CheckboxStateListener(FO_Home foHome, String[] flag) {
        this.home =foHome;
        this.flag =flag;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        if (isChecked) {
            this.flag[0] = "1";
            return;
        }
        this.flag[0] = "0";
    }
}

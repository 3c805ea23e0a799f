/*
 * Mirrors a checkbox into slot 0 of a one-slot string array shared with the home screen: "1" while
 * checked and "0" while unchecked, so the caller can read the current state from the array.
 */
package com.albeto.app.screens;

import android.widget.CompoundButton;

class CheckedFlagListener implements CompoundButton.OnCheckedChangeListener {

    final FO_Home activity;
    final String[] flags;

    CheckedFlagListener(FO_Home context, String[] flags) {
        this.activity = context;
        this.flags = flags;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            flags[0] = "1";
        } else {
            flags[0] = "0";
        }
    }
}

/*
 * Checkbox listener on the registration screen that copies the checked state into currentIndex on
 * every change: 1 when checked, 0 when unchecked.
 */
package com.albeto.app.screens;

import android.widget.CompoundButton;

class RegisterCheckChangeListener implements CompoundButton.OnCheckedChangeListener {
    final Register_Activity activity;

    RegisterCheckChangeListener(Register_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            this.activity.currentIndex = 1;
        } else {
            this.activity.currentIndex = 0;
        }
    }
}

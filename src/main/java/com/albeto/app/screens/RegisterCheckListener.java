/*
 * Shows the registration form's referral section while the checkbox is ticked and removes it from
 * the layout when unticked.
 */
package com.albeto.app.screens;

import android.view.View;
import android.widget.CompoundButton;

class RegisterCheckListener implements CompoundButton.OnCheckedChangeListener {

    final Register_Activity activity;

    RegisterCheckListener(Register_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            activity.referralLayout.setVisibility(View.VISIBLE);
        } else {
            // GONE rather than INVISIBLE, so the hidden section takes no space.
            activity.referralLayout.setVisibility(View.GONE);
        }
    }
}

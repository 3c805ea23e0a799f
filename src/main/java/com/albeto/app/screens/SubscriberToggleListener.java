/*
 * Keeps the profile screen's subscriber query fragment in step with a switch: checked gives
 * "&subscriber=1", unchecked gives "&subscriber=0". The field is overwritten on every change.
 */
package com.albeto.app.screens;

import android.widget.CompoundButton;

class SubscriberToggleListener implements CompoundButton.OnCheckedChangeListener {
    final UserProfile_Activity activity;

    SubscriberToggleListener(UserProfile_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if(!isChecked) {
            activity.subscriberParam = "&subscriber=0";
        } else {
            activity.subscriberParam = "&subscriber=1";
        }
    }
}

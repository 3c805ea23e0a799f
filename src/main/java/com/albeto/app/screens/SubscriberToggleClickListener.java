/*
 * Stores the profile's subscriber choice in subscriberParam as a query-string fragment. The
 * checkbox is read at click time, giving "&subscriber=1" when it is checked and "&subscriber=0"
 * otherwise.
 */
package com.albeto.app.screens;

import android.view.View;

class SubscriberToggleClickListener implements View.OnClickListener {
    final UserProfile_Activity activity;

    SubscriberToggleClickListener(UserProfile_Activity userProfile_Activity) {
        this.activity = userProfile_Activity;
    }

    @Override
    public void onClick(View view) {
        if (!this.activity.subscribeCheckBox.isChecked()) {
            this.activity.subscriberParam = "&subscriber=0";
        } else {
            this.activity.subscriberParam = "&subscriber=1";
        }
    }
}

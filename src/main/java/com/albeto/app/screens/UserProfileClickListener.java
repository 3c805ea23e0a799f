/*
 * Shows the user profile's payment QR popup on click.
 */
package com.albeto.app.screens;

import android.view.View;

class UserProfileClickListener implements View.OnClickListener {
    final UserProfile_Activity activity;
    UserProfileClickListener(UserProfile_Activity activity){
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        activity.showPaymentQrPopup();
    }
}

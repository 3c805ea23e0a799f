/*
 * Each click builds an ACTION_SEND intent holding the activity's referral code and wraps it in a
 * chooser.
 */
package com.albeto.app.screens;

import android.content.Intent;
import android.view.View;

/**
 * Shares the profile's referral code as plain text through the system share sheet.
 */
class ShareReferralClickListener implements View.OnClickListener {
    final UserProfile_Activity activity;

    ShareReferralClickListener(UserProfile_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // The code is read when the user clicks, not when the listener is built, so a code loaded
        // later is still shared.
        intent.putExtra(Intent.EXTRA_TEXT, activity.referralCode);
        // The chooser title comes from the activity's localized resources.
        activity.startActivity(Intent.createChooser(intent, activity.resources.getString(R.string.travel_details_share)));
    }
}

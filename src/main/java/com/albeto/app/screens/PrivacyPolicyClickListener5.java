/*
 * Click handler that opens the terms activity, passing the hotel's privacy policy text under the
 * terms_conditions key and a title made of "Privacy Policy " followed by the hotel name.
 */
package com.albeto.app.screens;

import android.content.Intent;
import android.view.View;

class PrivacyPolicyClickListener5 implements View.OnClickListener {
    final Hotel_Booking_Extra_Activity activity;

    PrivacyPolicyClickListener5(Hotel_Booking_Extra_Activity bookingActivity) {
        activity = bookingActivity;
    }

    @Override
    public void onClick(View view) {
        String title = "Privacy Policy " + activity.hotelName;
        Intent intent = new Intent(activity.activityContext, Terms_Activity.class);
        intent.putExtra("terms_conditions", activity.privacyPolicy);
        intent.putExtra("title", title);
        activity.startActivity(intent);
    }
}

/*
 * Opens Terms_Activity with the hotel's terms text under "terms_conditions" and a title built from
 * the hotel name.
 */
package com.albeto.app.screens;

import android.content.Intent;
import android.view.View;

/**
 * Opens Terms_Activity with the hotel's terms of services.
 */
final class TermsOpenListener2 implements View.OnClickListener {
    final Hotel_Booking_Extra_Activity activity;

    TermsOpenListener2(Hotel_Booking_Extra_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // A hotelName of "Sea View" gives "Terms of Services Sea View"; a null name gives the text
        // "null".
        String title = "Terms of Services " + activity.hotelName;
        Intent intent = new Intent(activity.activityContext, Terms_Activity.class);
        intent.putExtra("terms_conditions", activity.termsServices);
        intent.putExtra("title", title);
        activity.startActivity(intent);
    }
}

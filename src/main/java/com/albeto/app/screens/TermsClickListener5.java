/*
 * Opens Terms_Activity with the hotel's terms text and a title built from the terms label.
 */
package com.albeto.app.screens;

import android.content.Intent;
import android.view.View;

class TermsClickListener5 implements View.OnClickListener {
    private final Hotel_Booking_Details details;

    TermsClickListener5(Hotel_Booking_Details details) {
        this.details = details;
    }

    @Override
    public void onClick(View v) {

        // The title is the localized terms label, one space, then the hotel name.
        String termTitle = details.resources.getString(R.string.terms_of_service) + " " + details.hotelName;

        Intent intent = new Intent(details.activityContext, Terms_Activity.class);
        // termsServices is read at tap time and passed unchanged.
        intent.putExtra("terms_conditions", details.termsServices);
        intent.putExtra("title", termTitle);
        details.startActivity(intent);
    }
}

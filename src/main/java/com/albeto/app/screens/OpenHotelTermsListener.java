/*
 * Click handler that opens Terms_Activity with the booking activity's terms text and a title made
 * from its hotel name, so "Sea View" gives "Terms of Services Sea View".
 */
package com.albeto.app.screens;

import android.content.Intent;
import android.view.View;

class OpenHotelTermsListener implements View.OnClickListener {
        final Hotel_Booking_Multiple hotelActivity;

        OpenHotelTermsListener(Hotel_Booking_Multiple hotelActivity) {
            this.hotelActivity = hotelActivity;
        }

        @Override
        public void onClick(View view) {
            String title = "Terms of Services " + hotelActivity.hotelName;
            // Uses the activity's own context field, which must be set before the click, because a
            // null context makes the Intent constructor throw.
            Intent i = new Intent(hotelActivity.context, Terms_Activity.class);
            i.putExtra("terms_conditions", hotelActivity.termsOfService);
            i.putExtra("title", title);
            hotelActivity.startActivity(i);
        }
    }

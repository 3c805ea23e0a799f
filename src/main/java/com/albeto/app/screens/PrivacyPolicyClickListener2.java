/*
 * Opens Terms_Activity with the privacy policy text of the Hotel_Booking_Multiple screen and a
 * title built from its hotel name; for hotel name "Sea View" the title is "Privacy Policy Sea
 * View".
 */
package com.albeto.app.screens;

import android.content.Intent;
import android.view.View;

class PrivacyPolicyClickListener2 implements View.OnClickListener {
    final Hotel_Booking_Multiple hotelMulti;

    PrivacyPolicyClickListener2(Hotel_Booking_Multiple hotelBookingMultiple) {
        this.hotelMulti = hotelBookingMultiple;
    }

    @Override
    public void onClick(View view) {
        String title = "Privacy Policy " + this.hotelMulti.hotelName;
        Intent intent = new Intent(this.hotelMulti.context, Terms_Activity.class);
        intent.putExtra("terms_conditions", this.hotelMulti.privacyPolicy);
        intent.putExtra("title", title);
        this.hotelMulti.startActivity(intent);
    }
}

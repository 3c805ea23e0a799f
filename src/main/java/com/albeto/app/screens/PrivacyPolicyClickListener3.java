/*
 * Opens the terms screen showing the hotel's privacy policy, with a title built from the localized
 * heading and the hotel name.
 */
package com.albeto.app.screens;

import android.content.Intent;
import android.view.View;

class PrivacyPolicyClickListener3 implements View.OnClickListener {
    final Hotel_Booking_Details hotelDetails;
    PrivacyPolicyClickListener3(Hotel_Booking_Details hotelDetails){
        this.hotelDetails = hotelDetails;
    }
    @Override
    public void onClick(View v) {
        // The title is the privacy_policy string, a space, then the hotel name.
        String titleStr = hotelDetails.resources.getString(R.string.privacy_policy)+" "+ hotelDetails.hotelName;
        Intent intent = new Intent(hotelDetails.activityContext, Terms_Activity.class);
        // The policy text is sent under the same "terms_conditions" key that the terms screen
        // reads for its body.
        intent.putExtra("terms_conditions", hotelDetails.privacyPolicy);
        intent.putExtra("title", titleStr);
        hotelDetails.startActivity(intent);
    }
}

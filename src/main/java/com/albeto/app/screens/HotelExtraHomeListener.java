/*
 * Click handler that returns to Home_C3 from the hotel booking extras screen, using the screen's
 * activityContext to build the Intent.
 */
package com.albeto.app.screens;

import android.content.Intent;
import android.view.View;

class HotelExtraHomeListener implements View.OnClickListener{
    final Hotel_Booking_Extra_Activity activity;
     HotelExtraHomeListener(Hotel_Booking_Extra_Activity activity){
        this.activity=activity;
    }
    @Override
    public void onClick(View v) {
        Intent mm = new Intent(activity.activityContext, Home_C3.class);
        // CLEAR_TOP plus SINGLE_TOP reuses a running Home_C3 and closes the screens above it.
        mm.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(mm);
    }
}

/*
 * Click listener that finishes the hotel booking extras activity, closing that screen.
 */
package com.albeto.app.screens;

import android.view.View;

class HotelExtraCloseListener implements View.OnClickListener {
    final Hotel_Booking_Extra_Activity extraActivity;

    HotelExtraCloseListener(Hotel_Booking_Extra_Activity hotel_Booking_Extra_Activity) {
        this.extraActivity = hotel_Booking_Extra_Activity;
    }

    @Override
    public void onClick(View view) {
        this.extraActivity.finish();
    }
}

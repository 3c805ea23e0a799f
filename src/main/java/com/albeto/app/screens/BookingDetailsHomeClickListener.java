/*
 * Returns to Home_C3 on click. CLEAR_TOP with SINGLE_TOP closes the activities above a running
 * Home_C3 and reuses that instance instead of creating another.
 */
package com.albeto.app.screens;

import android.content.Intent;
import android.view.View;

class BookingDetailsHomeClickListener implements View.OnClickListener {

    final Dashboard_Booking_Details owner;

    BookingDetailsHomeClickListener(Dashboard_Booking_Details owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(owner.context, Home_C3.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        owner.startActivity(intent);
    }
}

/*
 * Takes the user from the package booking list back to the home screen when clicked.
 */
package com.albeto.app.screens;

import android.content.Intent;
import android.view.View;

class HomeNavigationListener implements View.OnClickListener {
    final Package_Booking_List bookingList;

    HomeNavigationListener(Package_Booking_List package_Booking_List) {
        this.bookingList = package_Booking_List;
    }

    @Override
    public void onClick(View v) {
        Intent homeIntent = new Intent(this.bookingList.context, Home_C3.class);
        // FLAG_ACTIVITY_CLEAR_TOP | FLAG_ACTIVITY_SINGLE_TOP
        homeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        this.bookingList.startActivity(homeIntent);
    }
}

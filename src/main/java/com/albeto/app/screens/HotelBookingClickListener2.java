/*
 * Opens the multiple-room hotel booking screen, passing the details page's company, hotel, payment
 * method and date range.
 */
package com.albeto.app.screens;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class HotelBookingClickListener2 implements View.OnClickListener {
    final Hotel_Details_Page detailsPage;

    HotelBookingClickListener2(Hotel_Details_Page hotel_Details_Page) {
        this.detailsPage = hotel_Details_Page;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(this.detailsPage.activity, Hotel_Booking_Multiple.class);
        // The bundle carries six string extras under the keys company_id, hotel_id, hotel_name,
        // payment_method, fromDate and toDate, which the booking screen reads back under the same
        // keys.
        Bundle bundle = new Bundle();
        bundle.putString("company_id", this.detailsPage.companyId);
        bundle.putString("hotel_id", this.detailsPage.hotelId);
        bundle.putString("hotel_name", this.detailsPage.hotelName);
        bundle.putString("payment_method", this.detailsPage.paymentMethod);
        bundle.putString("fromDate", this.detailsPage.fromDate);
        bundle.putString("toDate", this.detailsPage.toDate);
        intent.putExtras(bundle);
        this.detailsPage.startActivity(intent);
    }
}

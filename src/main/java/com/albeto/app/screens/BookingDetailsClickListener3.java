/*
 * Copies the booking chosen so far on Hotel_Booking_Extra_Activity, including the extras total and
 * the extras JSON, into a bundle and opens Hotel_Booking_Details with it. The extras screen is
 * finished right after, so going back from the details screen does not return to it.
 */
package com.albeto.app.screens;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class BookingDetailsClickListener3 implements View.OnClickListener {
    final Hotel_Booking_Extra_Activity activity;

    BookingDetailsClickListener3(Hotel_Booking_Extra_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        // Values are read from the activity's fields at click time, not when the listener is
        // built. The keys must match the ones Hotel_Booking_Details reads.
        Intent OpenActivity = new Intent(activity, Hotel_Booking_Details.class);
        Bundle bundle = new Bundle();
        bundle.putString("date_from", activity.dateFrom);
        bundle.putString("date_to", activity.dateTo);
        bundle.putString("hotel_id", activity.hotelId);
        bundle.putString("hotel_name", activity.hotelName);
        bundle.putString("hotel_name", activity.hotelName);

        bundle.putString("booking_key", activity.bookingKey);
        bundle.putString("room_id", activity.roomId);
        // room_qty and room_qty_people go in as ints and room_price and room_extra as doubles, so
        // the reader has to use the matching typed getters.
        bundle.putInt("room_qty", activity.roomQty);
        bundle.putDouble("room_price", activity.roomPrice);
        bundle.putString("room_name", activity.roomName);
        bundle.putInt("room_qty_people", activity.roomQtyPeople);
        bundle.putString("currency", activity.currency);

        bundle.putDouble("room_extra", activity.extrasTotal);
        bundle.putString("room_extra_json", activity.roomExtraJson);
        bundle.putString("company_id", activity.companyId);
        bundle.putString("payment_method", activity.paymentMethod);
        OpenActivity.putExtras(bundle);
        activity.startActivity(OpenActivity);
        activity.finish();

    }
}

/*
 * Handles a tap on a hotel booking row by routing on the booking's state. Pending bookings open
 * their details through the adapter. Bookings that already have a review open that review. All
 * others either open the review form or show a toast. Everything it needs comes from the adapter
 * and the booking item given to the constructor.
 */
package com.albeto.app.screens;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

class BookingReviewClickListener implements View.OnClickListener {

    final Dashboard_Booking.HotelBookingAdapter host;
    final Dashboard_Booking.BookingItem booking;


    @Override
    public void onClick(View v) {

        // Both capitalisations of the pending status are matched; any other status falls through
        // to the review handling below.
        if(booking.getStatus().equals("Pending") || booking.getStatus().equals("pending")){
            host.openBookingDetails(booking.getBookingId(),booking.getHotelId(),booking.getCompanyId());
            return;
        }else{

            // A review id that is neither the text null nor empty means a review already exists,
            // so the review screen opens with its post, review and company ids.
            if (!booking.getReviewId().equals("null") && !booking.getReviewId().equals(null) && !booking.getReviewId().equals("")) {

                //go to the existing review
                Intent reviewIntent = new Intent(host.context, Dashboard_BookingHotel_See_Review.class);
                reviewIntent.putExtra("post_id", booking.getPostId());
                reviewIntent.putExtra("review_id", booking.getReviewId());
                reviewIntent.putExtra("company_id", booking.getCompanyId());
                host.context.startActivity(reviewIntent);


            } else {

                // Only the flag value 1 opens the write form; 0 and any other value show the same
                // check-out toast.
                if (booking.getAllowReview().equals("1")) {
                    //Go to review page

                    Intent reviewIntent = new Intent(host.context, Dashboard_BookingHotel_Write_Review.class);
                    reviewIntent.putExtra("hotel_id", booking.getHotelId());
                    reviewIntent.putExtra("booking_id", booking.getBookingId());
                    reviewIntent.putExtra("company_id", booking.getCompanyId());
                    host.context.startActivity(reviewIntent);
                } else if (booking.getAllowReview().equals("0")) {
                    Toast.makeText(host.context, host.booking.resources.getString(R.string.you_can_review_only_after_check_out), Toast.LENGTH_LONG).show();

                } else {
                    Toast.makeText(host.context, host.booking.resources.getString(R.string.you_can_review_only_after_check_out), Toast.LENGTH_LONG).show();

                }


            }
        }




    }

    BookingReviewClickListener(Dashboard_Booking.HotelBookingAdapter adapter, Dashboard_Booking.BookingItem item) {
        host = adapter;
        booking = item;
    }
}

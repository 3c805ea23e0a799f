/*
 * Marks "hotel" as the chosen payment method on Package_Booking_Details and restyles the four
 * method buttons, showing payLaterButton as active and the other three as inactive. Each click
 * builds two new rounded, white-filled backgrounds that differ only in their stroke color.
 */
package com.albeto.app.screens;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

class HotelTabSelectListener implements View.OnClickListener {
    final Package_Booking_Details bookingDetails;

    HotelTabSelectListener(Package_Booking_Details bookingDetails) {
        this.bookingDetails = bookingDetails;
    }

    @Override
    public void onClick(View view) {
        this.bookingDetails.selectedPaymentMethod = "hotel";
        GradientDrawable actived_border = new GradientDrawable();
        actived_border.setShape(GradientDrawable.RECTANGLE);
        // The eight values give an x and a y radius for each of the four corners, 12 pixels for
        // every one here.
        actived_border.setCornerRadii(new float[]{12.0f, 12.0f, 12.0f, 12.0f, 12.0f, 12.0f, 12.0f, 12.0f});
        // The stroke is 1 pixel wide, and its red color marks the active choice.
        actived_border.setStroke(1, Color.parseColor("#da1d23"));
        actived_border.setColor(this.bookingDetails.getResources().getColor(R.color.white));
        this.bookingDetails.payLaterButton.setBackgroundDrawable(actived_border);
        GradientDrawable unactived_border = new GradientDrawable();
        unactived_border.setShape(GradientDrawable.RECTANGLE);
        unactived_border.setCornerRadii(new float[]{12.0f, 12.0f, 12.0f, 12.0f, 12.0f, 12.0f, 12.0f, 12.0f});
        unactived_border.setStroke(1, this.bookingDetails.getResources().getColor(R.color.grey_carara));
        unactived_border.setColor(this.bookingDetails.getResources().getColor(R.color.white));
        // One drawable instance is shared by the three inactive buttons, so a later change to it
        // would show on all three.
        this.bookingDetails.tokenButton.setBackgroundDrawable(unactived_border);
        this.bookingDetails.onlineButton.setBackgroundDrawable(unactived_border);
        this.bookingDetails.creditCardButton.setBackgroundDrawable(unactived_border);
    }
}

/*
 * Click handler that makes online payment the chosen method on the booking details screen and
 * restyles the four payment buttons so only the online one has a red border. The other three share
 * one grey-bordered drawable.
 */
package com.albeto.app.screens;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

class PaymentOptionClickListener implements View.OnClickListener {
    final Package_Booking_Details bookingDetails;

    PaymentOptionClickListener(Package_Booking_Details bookingDetails) {
        this.bookingDetails = bookingDetails;
    }

    @Override
    public void onClick(View v) {
        this.bookingDetails.selectedPaymentMethod = "online";
        // Drawable for the selected option
        GradientDrawable gradientSelected = new GradientDrawable();
        gradientSelected.setShape(GradientDrawable.RECTANGLE);
        // Eight values give the x and y radius of each of the four corners, in pixels, so every
        // corner is rounded by 12.
        gradientSelected.setCornerRadii(new float[]{12, 12, 12, 12, 12, 12, 12, 12});
        gradientSelected.setStroke(1, Color.parseColor("#da1d23"));
        gradientSelected.setColor(this.bookingDetails.getResources().getColor(R.color.white)); // fill color

        this.bookingDetails.onlineButton.setBackgroundDrawable(gradientSelected);


        // Drawable for the unselected options
        GradientDrawable gradient = new GradientDrawable();
        gradient.setShape(GradientDrawable.RECTANGLE);
        gradient.setCornerRadii(new float[]{12, 12, 12, 12, 12, 12, 12, 12});
        gradient.setStroke(1, this.bookingDetails.getResources().getColor(R.color.grey_carara));
        gradient.setColor(this.bookingDetails.getResources().getColor(R.color.white)); // fill color

        // One drawable instance is shared by the three unselected buttons, so changing its state
        // later would change all three.
        this.bookingDetails.tokenButton.setBackgroundDrawable(gradient);
        this.bookingDetails.creditCardButton.setBackgroundDrawable(gradient);
        this.bookingDetails.payLaterButton.setBackgroundDrawable(gradient);

    }
}

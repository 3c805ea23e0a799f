/*
 * Click handler that selects the hotel payment method. It sets pendingPaymentMethod to "hotel" and
 * restyles four payment buttons: pay-later gets a red outline, and the token, online and
 * credit-card buttons get a grey one.
 */
package com.albeto.app.screens;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

class HotelTabClickListener implements View.OnClickListener {
    final Hotel_Booking_Details details;

    HotelTabClickListener(Hotel_Booking_Details bookingDetails) {
        this.details = bookingDetails;
    }

    @Override
    public void onClick(View v) {
        details.pendingPaymentMethod = "hotel";

        GradientDrawable selectedBg = new GradientDrawable();
        selectedBg.setShape(GradientDrawable.RECTANGLE);
        // The eight values give each of the four corners an x and a y radius of 12, so all corners
        // are rounded equally.
        selectedBg.setCornerRadii(
                new float[]{12, 12, 12, 12, 12, 12, 12, 12}
        );
        selectedBg.setStroke(1, Color.parseColor("#da1d23"));
        selectedBg.setColor(details.getResources().getColor(R.color.white));
        details.payLaterButton.setBackgroundDrawable(selectedBg);

        GradientDrawable unselectedBg = new GradientDrawable();
        unselectedBg.setShape(GradientDrawable.RECTANGLE);
        unselectedBg.setCornerRadii(
                new float[]{12, 12, 12, 12, 12, 12, 12, 12}
        );
        unselectedBg.setStroke(1, details.getResources().getColor(R.color.grey_carara));
        unselectedBg.setColor(details.getResources().getColor(R.color.white));

        // The three unselected buttons share one drawable instance instead of each getting its
        // own.
        details.tokenButton.setBackgroundDrawable(unselectedBg);
        details.onlineButton.setBackgroundDrawable(unselectedBg);
        details.creditCardButton.setBackgroundDrawable(unselectedBg);
    }
}

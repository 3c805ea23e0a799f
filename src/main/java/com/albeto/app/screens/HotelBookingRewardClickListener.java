/*
 * Chooses rewards as the pending payment method when the booking's available tokens cover the
 * required ones. It then restyles the payment buttons so only the rewards option is outlined in
 * red. Otherwise a long toast reports insufficient tokens and nothing is changed.
 */
package com.albeto.app.screens;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.Toast;

class HotelBookingRewardClickListener implements View.OnClickListener {
    final Hotel_Booking_Details details;

    HotelBookingRewardClickListener(Hotel_Booking_Details details){
        this.details = details;
    }

    @Override
    public void onClick(View view) {

        System.out.println(" shhgskjhgks "+details.requiredTokens +" "+details.availableTokens);
        // Equal counts pass: 50 required with 50 available selects rewards, while 51 required does
        // not.
        if (details.requiredTokens <= details.availableTokens)
        {
            details.pendingPaymentMethod = "rewards";
            GradientDrawable res_1 = new GradientDrawable();
            res_1.setShape(GradientDrawable.RECTANGLE);
            // The eight values give the x and y radius for each of the four corners.
            res_1.setCornerRadii(new float[]{12, 12, 12, 12, 12, 12, 12, 12});
            res_1.setStroke(1, Color.parseColor("#da1d23"));
            res_1.setColor(details.getResources().getColor(R.color.white));
            details.rewardsOption.setBackgroundDrawable(res_1);

            // One grey-outlined drawable instance is shared by all four of the other payment
            // buttons.
            GradientDrawable res_2 = new GradientDrawable();
            res_2.setShape(GradientDrawable.RECTANGLE);
            res_2.setCornerRadii(new float[]{12, 12, 12, 12, 12, 12, 12, 12});
            res_2.setStroke(1, details.getResources().getColor(R.color.grey_carara));
            res_2.setColor(details.getResources().getColor(R.color.white));
            details.tokenButton.setBackgroundDrawable(res_2);
            details.onlineButton.setBackgroundDrawable(res_2);
            details.creditCardButton.setBackgroundDrawable(res_2);
            details.payLaterButton.setBackgroundDrawable(res_2);

        }else{

            Toast.makeText(details.getApplicationContext(),
                    details.resources.getString(R.string.insufficient_token),
                    Toast.LENGTH_LONG).show();
        }
    }
}

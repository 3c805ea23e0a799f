/*
 * Click handler for the reward-token payment option on Hotel_Booking_Details. With no tokens it
 * shows a toast. Otherwise it starts a RewardTask, records "token" as the pending payment method,
 * restyles the four payment buttons and schedules a scroll.
 */
package com.albeto.app.screens;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.view.View;
import android.widget.Toast;

class HotelRewardsClickListener implements View.OnClickListener {
    final Hotel_Booking_Details details;
    HotelRewardsClickListener(Hotel_Booking_Details details){
        this.details = details;
    }

    @Override
    public void onClick(View v) {
        if(details.availableTokens == 0){
            Toast.makeText(details.getApplicationContext(),
                    details.resources.getString(R.string.no_rewards_available),
                    Toast.LENGTH_LONG).show();
        }
        else {
            details.new RewardTask().execute();
            details.pendingPaymentMethod = "token";
            GradientDrawable gd = new GradientDrawable();
            gd.setShape(GradientDrawable.RECTANGLE);
            // The eight values give an x and a y radius for each of the four corners, all 12
            // pixels.
            gd.setCornerRadii(new float[]{12, 12, 12, 12, 12, 12, 12, 12});
            gd.setStroke(1, Color.parseColor("#da1d23"));
            gd.setColor(details.getResources().getColor(R.color.white));
            details.tokenButton.setBackgroundDrawable(gd);
            // One drawable instance stroked with grey_carara is set as the background of the
            // online, credit card and pay later buttons, setting them apart from the token button.
            GradientDrawable gd2 = new GradientDrawable();
            gd2.setShape(GradientDrawable.RECTANGLE);
            gd2.setCornerRadii(new float[]{12, 12, 12, 12, 12, 12, 12, 12});
            gd2.setStroke(1, details.getResources().getColor(R.color.grey_carara));
            gd2.setColor(details.getResources().getColor(R.color.white));
            details.onlineButton.setBackgroundDrawable(gd2);
            details.creditCardButton.setBackgroundDrawable(gd2);
            details.payLaterButton.setBackgroundDrawable(gd2);
            // Handler() binds to this thread's looper, so ScrollToBottomRunnable runs on the UI
            // thread 1500 ms after the click.
            new Handler().postDelayed(new ScrollToBottomRunnable(this), 1500);
        }
    }
}

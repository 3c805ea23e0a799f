package com.albeto.app.screens;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.view.View;
import android.widget.Toast;

/**
 * Listener class for the redeem button.
 * Shows a message when no rewards are available, otherwise selects the token option.
 */
class RewardsRedeemClickListener implements View.OnClickListener {
    final Package_Booking_Details bookingDetails;

    RewardsRedeemClickListener(Package_Booking_Details bookingDetails) {
        this.bookingDetails = bookingDetails;
    }

    @Override
    public void onClick(View v) {
        // With no tokens only a toast shows. No task starts, and the payment method and button styles are
        // left unchanged.
        if (bookingDetails.tokenAmount == 0) {
            Toast.makeText(bookingDetails.getApplicationContext(), bookingDetails.resources.getString(R.string.no_rewards_available), Toast.LENGTH_LONG).show();
        } else {
            bookingDetails.new SendTokenTask().execute();
            // Set straight away, before SendTokenTask has finished.
            bookingDetails.selectedPaymentMethod = "token";

            GradientDrawable shape1 = new GradientDrawable();
            shape1.setShape(GradientDrawable.RECTANGLE);
            // Eight values: an x and a y radius for each of the four corners, all 12 px.
            shape1.setCornerRadii(new float[]{12, 12, 12, 12, 12, 12, 12, 12});
            shape1.setStroke(1, Color.parseColor("#da1d23"));
            shape1.setColor(bookingDetails.getResources().getColor(R.color.white));
            bookingDetails.tokenButton.setBackgroundDrawable(shape1);

            GradientDrawable shape2 = new GradientDrawable();
            shape2.setShape(GradientDrawable.RECTANGLE);
            shape2.setCornerRadii(new float[]{12, 12, 12, 12, 12, 12, 12, 12});
            shape2.setStroke(1, bookingDetails.getResources().getColor(R.color.grey_carara));
            shape2.setColor(bookingDetails.getResources().getColor(R.color.white));
            bookingDetails.onlineButton.setBackgroundDrawable(shape2);
            // Each of the three buttons gets its own drawable instance with the same style.
            bookingDetails.creditCardButton.setBackgroundDrawable(shape2.getConstantState().newDrawable().mutate());
            bookingDetails.payLaterButton.setBackgroundDrawable(shape2.getConstantState().newDrawable().mutate());

            // Runs on this thread's looper 1500 ms later.
            new Handler().postDelayed(new ScrollToBottom(this), 1500L);
        }
    }
}

/*
 * Marks credit card as the booking's payment method and redraws the four payment buttons, so only
 * the credit card one has the red outline.
 */
package com.albeto.app.screens;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

class PaymentMethodClickListener implements View.OnClickListener {
    final Package_Booking_Details details;

    PaymentMethodClickListener(Package_Booking_Details packageBookingDetails) {
        this.details = packageBookingDetails;
    }

    @Override
    public void onClick(View v) {
        // The method is stored on the details screen, where later steps can read it.
        this.details.selectedPaymentMethod = "creditcard";
        GradientDrawable attachDrawable = new GradientDrawable();
        attachDrawable.setShape(GradientDrawable.RECTANGLE);
        // Eight values are four corners times an x/y radius pair, so every corner is rounded by 12
        // px.
        attachDrawable.setCornerRadii(new float[]{12.0f, 12.0f, 12.0f, 12.0f, 12.0f, 12.0f, 12.0f, 12.0f});
        // A 1 px red stroke marks the selected button.
        attachDrawable.setStroke(1, Color.parseColor("#da1d23"));
        attachDrawable.setColor(this.details.getResources().getColor(R.color.white));
        this.details.creditCardButton.setBackgroundDrawable(attachDrawable);
        // One grey-outlined drawable is built once and shared by the three unselected buttons.
        GradientDrawable otherDrawable = new GradientDrawable();
        otherDrawable.setShape(GradientDrawable.RECTANGLE);
        otherDrawable.setCornerRadii(new float[]{12.0f, 12.0f, 12.0f, 12.0f, 12.0f, 12.0f, 12.0f, 12.0f});
        otherDrawable.setStroke(1, this.details.getResources().getColor(R.color.grey_carara));
        otherDrawable.setColor(this.details.getResources().getColor(R.color.white));
        this.details.tokenButton.setBackgroundDrawable(otherDrawable);
        this.details.onlineButton.setBackgroundDrawable(otherDrawable);
        this.details.payLaterButton.setBackgroundDrawable(otherDrawable);
    }
}

/*
 * Click handler for the credit card option on the hotel booking screen. It records the choice and
 * restyles the four payment buttons so that only the credit card button has the highlighted
 * border.
 */
package com.albeto.app.screens;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

class PaymentMethodSelectListener2 implements View.OnClickListener {
    final Hotel_Booking_Details details;

    PaymentMethodSelectListener2(Hotel_Booking_Details details) {
        this.details = details;
    }

    @Override
    public void onClick(View v) {
        // The chosen method is stored as the literal "creditcard" in pendingPaymentMethod.
        details.pendingPaymentMethod = "creditcard";

        // Eight radii because each of the four corners takes an x and a y value, all 12, which
        // gives evenly rounded corners.
        GradientDrawable selectedDrawable = new GradientDrawable();
        selectedDrawable.setShape(GradientDrawable.RECTANGLE);
        selectedDrawable.setCornerRadii(new float[]{12, 12, 12, 12, 12, 12, 12, 12});
        // A 1 px stroke in the fixed hex color marks the selected button; the fill stays white.
        selectedDrawable.setStroke(1, Color.parseColor("#da1d23"));
        selectedDrawable.setColor(details.getResources().getColor(R.color.white));

        details.creditCardButton.setBackgroundDrawable(selectedDrawable);

        // One drawable instance is set on all three other buttons, and new drawables are built on
        // every click.
        GradientDrawable notSelectedDrawable = new GradientDrawable();
        notSelectedDrawable.setShape(GradientDrawable.RECTANGLE);
        notSelectedDrawable.setCornerRadii(new float[]{12, 12, 12, 12, 12, 12, 12, 12});
        notSelectedDrawable.setStroke(1, details.getResources().getColor(R.color.grey_carara));
        notSelectedDrawable.setColor(details.getResources().getColor(R.color.white));

        details.tokenButton.setBackgroundDrawable(notSelectedDrawable);
        details.onlineButton.setBackgroundDrawable(notSelectedDrawable);
        details.payLaterButton.setBackgroundDrawable(notSelectedDrawable);
    }
}

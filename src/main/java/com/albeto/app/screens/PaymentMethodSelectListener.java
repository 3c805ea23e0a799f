/*
 * Selects online payment on the hotel booking screen. It records "online" in pendingPaymentMethod
 * and redraws the four payment buttons: the online button gets a red-bordered white rounded
 * rectangle, and the token, credit card and pay-later buttons share a grey-bordered one.
 */
package com.albeto.app.screens;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

class PaymentMethodSelectListener implements View.OnClickListener {
    final Hotel_Booking_Details details;

    PaymentMethodSelectListener(Hotel_Booking_Details details) {
        this.details = details;
    }


    @Override
    public void onClick(View arg0) {

        {

            // pendingPaymentMethod holds the chosen method, here "online".
            details.pendingPaymentMethod = "online";
            GradientDrawable onlineShape = new GradientDrawable();
            onlineShape.setShape(GradientDrawable.RECTANGLE);
            // The eight radii are an x and y pair for each of the four corners, all 12 pixels.
            onlineShape.setCornerRadii(new float[]{12, 12, 12, 12, 12, 12, 12, 12});
            onlineShape.setStroke(1, Color.parseColor("#da1d23"));
            onlineShape.setColor(details.getResources().getColor(R.color.white));
            details.onlineButton.setBackgroundDrawable(onlineShape);

            GradientDrawable onlineBlanks = new GradientDrawable();
            onlineBlanks.setShape(GradientDrawable.RECTANGLE);
            onlineBlanks.setCornerRadii(new float[]{12, 12, 12, 12, 12, 12, 12, 12});
            onlineBlanks.setStroke(1, details.getResources().getColor(R.color.grey_carara));
            onlineBlanks.setColor(details.getResources().getColor(R.color.white));
            details.tokenButton.setBackgroundDrawable(onlineBlanks);
            // One drawable object is shared by three buttons, so changing its state later changes
            // all three backgrounds.
            details.creditCardButton.setBackgroundDrawable(onlineBlanks);
            details.payLaterButton.setBackgroundDrawable(onlineBlanks);

        }

    }
}

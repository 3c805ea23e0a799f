/*
 * Click handler that shows the payment alert on the MOL booking payment screen and then hides its
 * small_popup view.
 */
package com.albeto.app.screens;

import android.view.View;

class PaymentBookingMolListener implements View.OnClickListener{
    final Webview_Payment_Booking_MOL screen;
     PaymentBookingMolListener(Webview_Payment_Booking_MOL screen){
        this.screen=screen;
    }
    @Override
    public void onClick(View v) {
        screen.showPaymentAlert();
        screen.small_popup.setVisibility(View.GONE);
    }
}

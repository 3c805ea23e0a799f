/*
 * Runnable that shows the payment alert on the payment web view activity each time it is run or
 * posted.
 */
package com.albeto.app.screens;

class PaymentBookingRunnable2 implements Runnable {
    final Webview_Payment_Booking_MOL activity;

    PaymentBookingRunnable2(Webview_Payment_Booking_MOL activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.showPaymentAlert();
    }
}

/*
 * Wraps the booking page's showPaymentAlert call in a Runnable so it can be handed to anything
 * that runs one.
 */
package com.albeto.app.screens;

class PaymentBookingRunnable implements Runnable {
    private final Webview_Payment_Booking booking;

    PaymentBookingRunnable(Webview_Payment_Booking booking) {
        this.booking = booking;
    }

    @Override
    public void run() {
        booking.showPaymentAlert();
    }
}

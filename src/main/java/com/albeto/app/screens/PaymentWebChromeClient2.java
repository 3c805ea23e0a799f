/*
 * Watches the payment WebView's console output and uses it to decide when the payment screen
 * should close. Every message is logged. Two exact error texts close the screen. A message whose
 * source is the booking engine or the booking URL also closes it, first opening Dashboard_Booking
 * when the session status is "1".
 */
package com.albeto.app.screens;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;

class PaymentWebChromeClient2 extends WebChromeClient {

    PaymentWebChromeClient2(Webview_Payment_Booking booking) {
        this.booking = booking;
    }

    final Webview_Payment_Booking booking;

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {

        Log.d("Payment-OTHER- ", consoleMessage.message() + " -- From line "
                + consoleMessage.lineNumber() + " of "
                + consoleMessage.sourceId());

        // The exact text matches are checked before the source checks, so these two messages only
        // finish the screen, even when they come from the booking pages.
        if (consoleMessage.message().equals("Uncaught ReferenceError: cancel is not defined")) {
            booking.finish();
        } else if (consoleMessage.message().equals("Scripts may close only the windows that were opened by it.")) {
            booking.finish();
        } else if (consoleMessage.sourceId().equals(booking.bookingEngine)) {
            // Only a status of exactly "1" opens the booking dashboard, carrying company_id and
            // type_view. Any other value just closes the screen.
            if (booking.sessionStatus.equals("1")) {
                Intent myintent = new Intent(booking.context, Dashboard_Booking.class);
                Bundle bundle = new Bundle();
                bundle.putString("company_id", booking.companyId);
                bundle.putString("type_view", booking.bookingType);
                myintent.putExtras(bundle);
                booking.startActivity(myintent);
            }
            booking.finish();
        } else if (consoleMessage.sourceId().equals(booking.bookingUrl)) {
            if (booking.sessionStatus.equals("1")) {
                Intent myintent = new Intent(booking.context, Dashboard_Booking.class);
                Bundle bundle = new Bundle();
                bundle.putString("company_id", booking.companyId);
                bundle.putString("type_view", booking.bookingType);
                myintent.putExtras(bundle);
                booking.startActivity(myintent);
            }
            booking.finish();
        }

        // The parent's result is returned in every branch, including after finish.
        return super.onConsoleMessage(consoleMessage);
    }
}

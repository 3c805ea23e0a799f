/*
 * Watches the payment web page's console messages to decide when to close it. Two exact script
 * error texts close the page directly. A message whose source is the booking engine address or the
 * alternate address also closes it, first opening the booking dashboard when the payment status is
 * "1".
 */
package com.albeto.app.screens;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;

class PaymentWebChromeClient3 extends WebChromeClient {
    final Webview_Payment_Booking_MOL paymentActivity;

    PaymentWebChromeClient3(Webview_Payment_Booking_MOL paymentActivity) {
        this.paymentActivity = paymentActivity;
    }

    // Closes the payment page on script close errors or when a log comes from one of the result pages.
    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        System.out.println("bbbb " + consoleMessage.toString());
        Log.d("Payment-MOL- ", consoleMessage.message() + " -- From line " + consoleMessage.lineNumber() + " of " + consoleMessage.sourceId());
        // The text checks run first, so a matching message closes the page without opening the
        // dashboard, whatever its source.
        if (consoleMessage.message().equals("Uncaught ReferenceError: cancel is not defined")) {
            this.paymentActivity.finish();
        } else if (consoleMessage.message().equals("Scripts may close only the windows that were opened by it.")) {
            this.paymentActivity.finish();
        } else if (consoleMessage.sourceId().equals(this.paymentActivity.bookingEngine)) {
            // Status "1" opens Dashboard_Booking with the company id and booking type; any other
            // status just closes the page.
            if (this.paymentActivity.status.equals("1")) {
                Intent intent = new Intent(this.paymentActivity.context, Dashboard_Booking.class);
                Bundle bundle = new Bundle();
                bundle.putString("company_id", this.paymentActivity.companyId);
                bundle.putString("type_view", this.paymentActivity.bookingType);
                intent.putExtras(bundle);
                this.paymentActivity.startActivity(intent);
            }
            this.paymentActivity.finish();
        } else if (consoleMessage.sourceId().equals(this.paymentActivity.alternateUrl)) {
            if (this.paymentActivity.status.equals("1")) {
                Intent intent = new Intent(this.paymentActivity.context, Dashboard_Booking.class);
                Bundle bundle = new Bundle();
                bundle.putString("company_id", this.paymentActivity.companyId);
                bundle.putString("type_view", this.paymentActivity.bookingType);
                intent.putExtras(bundle);
                this.paymentActivity.startActivity(intent);
            }
            this.paymentActivity.finish();
        }
        // The result of the base class is returned, so the message handling is otherwise left as
        // the default.
        return super.onConsoleMessage(consoleMessage);
    }
}

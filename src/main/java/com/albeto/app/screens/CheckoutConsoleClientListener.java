/*
 * Watches the checkout web view's JavaScript console and logs each message to stdout and logcat.
 * It closes the checkout screen when the page reports one of two exact messages.
 */
package com.albeto.app.screens;

import android.util.Log;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;

class CheckoutConsoleClientListener extends WebChromeClient {
    final EC_WebView_Checkout checkoutActivity;

    CheckoutConsoleClientListener(EC_WebView_Checkout ecWebViewCheckout) {
        checkoutActivity = ecWebViewCheckout;
    }
    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        System.out.println("RESPONSE WV: "+consoleMessage.message());
        Log.d("Payment-OTHER- ",consoleMessage.message() + " -- From line "
            + consoleMessage.lineNumber() + " of "
            + consoleMessage.sourceId());
        // The matching is exact and case-sensitive, so any change in the wording of these messages
        // stops the screen from closing. Both matches end the activity the same way.
        if(consoleMessage.
            message().equals("Uncaught ReferenceError: cancel is not defined")) {
        checkoutActivity.finish();
        } else if (consoleMessage.
            message().equals("Scripts may close only the windows that were opened by it.")) {
            checkoutActivity.finish();
        }
        // The default console handling still runs after the logging and checks above.
        return super.onConsoleMessage(consoleMessage);
    }
}

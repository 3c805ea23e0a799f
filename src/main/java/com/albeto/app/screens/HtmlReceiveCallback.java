package com.albeto.app.screens;

import android.util.Log;
import android.webkit.ValueCallback;

/** Logs the page HTML handed back by the web view. */
class HtmlReceiveCallback implements ValueCallback<String> {
  final Webview_Payment_Booking_MOL.PaymentWebViewClient paymentWebViewClient;
  HtmlReceiveCallback(Webview_Payment_Booking_MOL.PaymentWebViewClient paymentWebViewClient) {
    this.paymentWebViewClient = paymentWebViewClient;
  }
  @Override public void onReceiveValue(String value) {
    // The value is logged unchanged under tag "HTML", and nothing else is done with it.
    Log.d("HTML", value);
  }
}

/*
 * Click handler that closes the alert dialog and then makes the payment page's smallPopup visible,
 * in that order.
 */
package com.albeto.app.screens;

import android.app.AlertDialog;
import android.view.View;

class PaymentBookingConfirmListener implements View.OnClickListener {
    final Webview_Payment_Booking paymentPage;
    final AlertDialog dialog;

    PaymentBookingConfirmListener(Webview_Payment_Booking paymentPage, AlertDialog dialog) {
        this.paymentPage = paymentPage;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        paymentPage.smallPopup.setVisibility(View.VISIBLE);
    }
}

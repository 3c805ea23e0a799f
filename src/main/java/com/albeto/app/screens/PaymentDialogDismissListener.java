/*
 * Click handler for a payment-screen alert that dismisses the AlertDialog and then makes the
 * activity's small_popup view visible in its place.
 */
package com.albeto.app.screens;

import android.app.AlertDialog;
import android.view.View;

class PaymentDialogDismissListener implements View.OnClickListener {
    final Webview_Payment_Booking_MOL activity;
    final AlertDialog dialog;

    PaymentDialogDismissListener(Webview_Payment_Booking_MOL activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    public void onClick(View v) {
        this.dialog.dismiss();
        this.activity.small_popup.setVisibility(View.VISIBLE);
    }
}

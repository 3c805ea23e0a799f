package com.albeto.app.screens;

import android.app.AlertDialog;
import android.view.View;

class PaymentDialogDismissListener implements View.OnClickListener {
    final Webview_Payment_Booking_MOL activity;
    final AlertDialog dialog;

    PaymentDialogDismissListener(Webview_Payment_Booking_MOL webview_Payment_Booking_MOL, AlertDialog alertDialog) {
        this.activity = webview_Payment_Booking_MOL;
        this.dialog = alertDialog;
    }

    public void onClick(View v) {
        // Closing the dialog also shows the activity's popup layout; nothing else changes.
        this.dialog.dismiss();
        this.activity.small_popup.setVisibility(View.VISIBLE);
    }
}

/*
 * When a dialog is cancelled, by back press, a touch outside or cancel(), closes the stored alert
 * dialog and shows the activity's small popup.
 */
package com.albeto.app.screens;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

class PaymentCancelListener implements DialogInterface.OnCancelListener {

    final Webview_Payment_Booking activity;
    final AlertDialog alertDialog;
    PaymentCancelListener(Webview_Payment_Booking activity,AlertDialog alertDialog) {
        this.activity = activity;
        this.alertDialog = alertDialog;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // The dialog argument is not used. The alert passed at construction is the one closed.
        alertDialog.dismiss();
        activity.smallPopup.setVisibility(View.VISIBLE);
    }
}

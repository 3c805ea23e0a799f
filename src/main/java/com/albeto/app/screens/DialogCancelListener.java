/*
 * When the alert dialog is cancelled, this listener dismisses it and makes the activity's
 * small_popup view visible again.
 */
package com.albeto.app.screens;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

class DialogCancelListener implements DialogInterface.OnCancelListener {
    final Webview_Payment_Booking_MOL activity;
    final AlertDialog dialog;

    DialogCancelListener(Webview_Payment_Booking_MOL activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        dialog.dismiss();
        activity.small_popup.setVisibility(View.VISIBLE);
    }
}

package com.albeto.app.screens;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

class DialogCancelListener implements DialogInterface.OnCancelListener {
    final Webview_Payment_Booking_MOL activity;
    final AlertDialog dialog;

    DialogCancelListener(Webview_Payment_Booking_MOL v, AlertDialog d) {
        activity = v;
        dialog = d;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        // Runs on back press or outside tap. Closes the dialog and shows the popup layout again.
        dialog.dismiss();
        activity.small_popup.setVisibility(View.VISIBLE);
    }
}

package com.albeto.app.screens;

import android.content.DialogInterface;

/**
 * Dialog button handler that dismisses the dialog for any button. Unlike cancel(), dismiss() does
 * not fire the dialog's cancel listener.
 */
class TravelDetailsDismissListener implements DialogInterface.OnClickListener {
    final Travel_Details travelDetails;
    TravelDetailsDismissListener(Travel_Details details){
        travelDetails=details;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}

/*
 * Dialog button handler that cancels its dialog. The travel details screen is kept but unused.
 */
package com.albeto.app.screens;

import android.content.DialogInterface;

class TravelDetailsCancelListener implements DialogInterface.OnClickListener {
    final Travel_Details details;

    TravelDetailsCancelListener(Travel_Details details) {
        this.details = details;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}

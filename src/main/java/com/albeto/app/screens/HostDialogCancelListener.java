/*
 * Button handler for a dialog on the travel review fragment that only cancels the dialog and
 * leaves the host fragment untouched.
 */
package com.albeto.app.screens;

import android.content.DialogInterface;

class HostDialogCancelListener implements DialogInterface.OnClickListener {
    final TravelReviewFragment host;

    HostDialogCancelListener(TravelReviewFragment host) {
        this.host = host;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {

        dialog.cancel();

    }
}

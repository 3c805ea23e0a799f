package com.albeto.app.screens;

import android.content.DialogInterface;

class ConfirmDialogCancelListener implements DialogInterface.OnClickListener {
    final LogoutTask owner;

    ConfirmDialogCancelListener(LogoutTask owner) {
        this.owner = owner;
    }

    /**
     * When the cancel button is clicked (in the dialog), this method will be executed
     * It will simply do nothing other than the dialog closing.
     *
     * @param dialog The dialog where the cancel button is clicked from.
     * @param which The specific button that was clicked.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Also runs any OnCancelListener on the dialog. The LogoutTask owner is left untouched, so
        // no logout happens.
        dialog.cancel();
    }
}

/*
 * Dialog button handler that cancels its dialog for any button index it receives.
 */
package com.albeto.app.screens;

import android.content.DialogInterface;

class CancelMenuDialogListener implements DialogInterface.OnClickListener {
    final HomeMenuActionHandler owner;

    CancelMenuDialogListener(HomeMenuActionHandler owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // cancel() also fires the dialog's cancel listener, if one is set.
        dialog.cancel();
    }
}

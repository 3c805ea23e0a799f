/*
 * Dialog button handler that cancels the dialog reporting the click, whatever button id was
 * pressed.
 */
package com.albeto.app.screens;

import android.content.DialogInterface;

class CancelDialogListener5 implements DialogInterface.OnClickListener {
    final HomeMenuActionHandler handler;
    CancelDialogListener5(HomeMenuActionHandler actionHandler) {
        handler = actionHandler;
    }
    @Override
    public void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
    }
}

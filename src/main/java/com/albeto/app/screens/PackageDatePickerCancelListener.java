/*
 * Dialog button handler that cancels the dialog raising the event, regardless of which button was
 * pressed.
 */
package com.albeto.app.screens;

import android.content.DialogInterface;

class PackageDatePickerCancelListener implements DialogInterface.OnClickListener {
    final PackageDatePicker owner;
    PackageDatePickerCancelListener(PackageDatePicker caller){
        owner=caller;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}

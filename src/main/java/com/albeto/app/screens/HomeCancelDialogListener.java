/*
 * Dialog button handler that cancels its dialog whatever button index is passed; the home screen
 * reference is not used in the click.
 */
package com.albeto.app.screens;

import android.content.DialogInterface;

class HomeCancelDialogListener implements DialogInterface.OnClickListener {
    final FO_Home home;

    HomeCancelDialogListener(FO_Home fO_Home) {
        this.home = fO_Home;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.cancel();
    }
}

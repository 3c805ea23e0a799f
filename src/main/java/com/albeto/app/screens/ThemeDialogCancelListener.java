/*
 * Dialog button handler that cancels the dialog, which also runs any cancel listener set on it.
 * The theme activity is only kept as a reference.
 */
package com.albeto.app.screens;

import android.content.DialogInterface;

class ThemeDialogCancelListener implements DialogInterface.OnClickListener {
    final Travel_Merchant_Activity_Theme activity;

    ThemeDialogCancelListener(Travel_Merchant_Activity_Theme activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int n) {
        dialogInterface.cancel();
    }
}

/*
 * Dialog button handler for the category main screen that cancels the dialog and leaves the
 * screen's own state unchanged.
 */
package com.albeto.app.screens;

import android.content.DialogInterface;

class CategoryCancelDialogListener implements DialogInterface.OnClickListener {
    final EC_Category_Main screen;

    CategoryCancelDialogListener(EC_Category_Main screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
    }
}

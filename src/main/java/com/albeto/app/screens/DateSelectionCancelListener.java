/*
 * Cancels the dialog whose button was pressed. Neither the button index nor the stored
 * Date_Selection is read.
 */
package com.albeto.app.screens;

import android.content.DialogInterface;

class DateSelectionCancelListener implements DialogInterface.OnClickListener {
    final Date_Selection selection;

    DateSelectionCancelListener(Date_Selection selection) {
        this.selection = selection;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}

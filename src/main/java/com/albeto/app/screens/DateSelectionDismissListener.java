/*
 * Click handler that closes the dialog given to it at construction, whichever view inside that
 * dialog was clicked.
 */
package com.albeto.app.screens;

import android.app.Dialog;
import android.view.View;

class DateSelectionDismissListener implements View.OnClickListener {

    final Date_Selection owner;
    final Dialog dialog;

    DateSelectionDismissListener(Date_Selection owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
    }
}

/*
 * Dialog button handler on the lucky history screen that cancels the clicked dialog, so any cancel
 * listener on it runs too.
 */
package com.albeto.app.screens;

import android.content.DialogInterface;

class HistoryCancelDialogListener implements DialogInterface.OnClickListener {
    final Lucky_History history;

    HistoryCancelDialogListener(Lucky_History history) {
        this.history = history;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}

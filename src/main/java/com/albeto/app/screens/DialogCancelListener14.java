/*
 * Cancels whichever dialog delivers the click, taking it from the callback argument rather than
 * from stored state, so one instance can serve several dialogs.
 */
package com.albeto.app.screens;

import android.content.DialogInterface;

/**
 * Cancels the clicked dialog.
 */
final class DialogCancelListener14 implements DialogInterface.OnClickListener {
    final Halal_Selection selection;

    DialogCancelListener14(Halal_Selection selection) {
        this.selection = selection;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}

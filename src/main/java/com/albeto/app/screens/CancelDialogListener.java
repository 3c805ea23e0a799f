/*
 * Dialog button handler that cancels whichever dialog delivered the click, passed in as the
 * callback's dialog argument.
 */
package com.albeto.app.screens;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {
    final PromoActionClickListener owner;
    CancelDialogListener(PromoActionClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
    }
}

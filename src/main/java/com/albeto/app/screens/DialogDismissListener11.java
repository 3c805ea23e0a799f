/*
 * Dialog button handler for the hotel details fragment; whichever button it is bound to, it just
 * cancels the dialog.
 */
package com.albeto.app.screens;

import android.content.DialogInterface;

class DialogDismissListener11 implements DialogInterface.OnClickListener {

    final HotelDetailsFragment parent;

    DialogDismissListener11(HotelDetailsFragment parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}

/*
 * A dialog button handler that cancels the dialog whose button was pressed, whatever the button;
 * it keeps the HotelDetailsLoader passed to its constructor.
 */
package com.albeto.app.screens;

import android.content.DialogInterface;

class CancelDialogClickListener5 implements DialogInterface.OnClickListener {
    final HotelDetailsLoader owner;

    CancelDialogClickListener5(HotelDetailsLoader hotelDetailsLoader) {
        this.owner = hotelDetailsLoader;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}

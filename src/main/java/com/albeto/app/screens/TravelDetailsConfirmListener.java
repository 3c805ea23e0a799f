/*
 * Dialog button handler on the travel details screen that opens the QR scanner, whichever button
 * it is attached to.
 */
package com.albeto.app.screens;

import android.content.DialogInterface;

class TravelDetailsConfirmListener implements DialogInterface.OnClickListener {
    final Travel_Details screen;

    TravelDetailsConfirmListener(final Travel_Details screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        screen.showQrScanner();
    }
}

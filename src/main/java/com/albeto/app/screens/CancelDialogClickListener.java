/*
 * Dialog button handler that cancels whichever dialog reports the click, whatever button id was
 * pressed.
 */
package com.albeto.app.screens;

import android.content.DialogInterface;

class CancelDialogClickListener implements DialogInterface.OnClickListener {
    final Coupon_Staff_Main main;

    CancelDialogClickListener(Coupon_Staff_Main main) {
        this.main = main;
    }

    public void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
    }
}

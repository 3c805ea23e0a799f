/*
 * Dialog button listener that cancels whichever dialog sent the click, no matter which button was
 * pressed.
 */
package com.albeto.app.screens;

import android.content.DialogInterface;

class AboutDialogCancelListener implements DialogInterface.OnClickListener {
    final About_C3 about;

    @Override
    public void onClick(final DialogInterface dialogInterface, final int which) {
        dialogInterface.cancel();
    }

    AboutDialogCancelListener(final About_C3 about) {
        this.about = about;
    }
}

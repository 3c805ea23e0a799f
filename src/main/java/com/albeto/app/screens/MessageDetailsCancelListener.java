/*
 * Dialog button handler for EC_MessageDetails that cancels its dialog, acting the same for
 * whichever button index is passed.
 */
package com.albeto.app.screens;

import android.content.DialogInterface;

class MessageDetailsCancelListener implements DialogInterface.OnClickListener {
    final EC_MessageDetails details;

    MessageDetailsCancelListener(EC_MessageDetails details) {
        this.details = details;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}

/*
 * Dialog button handler for the message send screen. Its only effect is to cancel the dialog it is
 * attached to.
 */
package com.albeto.app.screens;

import android.content.DialogInterface;

class MessageSendCancelListener implements DialogInterface.OnClickListener {
    final EC_Message_Send send;

    MessageSendCancelListener(EC_Message_Send send) {
        this.send = send;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
    }
}

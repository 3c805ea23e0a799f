/*
 * Close button handler for the message-send screen: a click finishes the EC_Message_Send activity,
 * returning to the screen beneath it on the back stack.
 */
package com.albeto.app.screens;

import android.view.View;

class MessageSendCloseClickListener implements View.OnClickListener {
    final EC_Message_Send activity;

    MessageSendCloseClickListener(EC_Message_Send activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Finish the activity when clicked.
        activity.finish();
    }
}

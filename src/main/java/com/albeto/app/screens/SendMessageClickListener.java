/*
 * Forwards a click on the send control to the screen's sendMessage, which does all the work.
 */
package com.albeto.app.screens;

import android.view.View;

class SendMessageClickListener implements View.OnClickListener {
    final EC_Message_Send activity;

    SendMessageClickListener(EC_Message_Send activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.sendMessage();
    }
}

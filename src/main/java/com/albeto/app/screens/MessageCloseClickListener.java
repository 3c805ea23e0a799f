/*
 * Closes the message screen when its view is clicked.
 */
package com.albeto.app.screens;

import android.view.View;

class MessageCloseClickListener implements android.view.View.OnClickListener {
    final EC_Message screen;

    MessageCloseClickListener(EC_Message screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        // finish() ends the activity, and the system returns to the previous screen.
        screen.finish();
    }
}

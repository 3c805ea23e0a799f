/*
 * Closes the message details screen on click by calling finish on the activity it holds.
 */
package com.albeto.app.screens;

import android.view.View;

class MessageDetailsCloseClickListener implements View.OnClickListener {
    final EC_MessageDetails detailsScreen;

    MessageDetailsCloseClickListener(EC_MessageDetails detailsScreen) {
        this.detailsScreen = detailsScreen;
    }

    @Override
    public void onClick(View v) {
        detailsScreen.finish();
    }
}

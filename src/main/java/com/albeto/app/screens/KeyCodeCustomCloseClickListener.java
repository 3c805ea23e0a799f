/*
 * Closes the custom key code screen on click by calling finish on the activity it was built with.
 */
package com.albeto.app.screens;

import android.view.View;

class KeyCodeCustomCloseClickListener implements View.OnClickListener {
    final Home_KeyCode_Custom customScreen;

    KeyCodeCustomCloseClickListener(Home_KeyCode_Custom customScreen) {
        this.customScreen = customScreen;
    }

    @Override
    public void onClick(View v) {
        customScreen.finish();
    }
}

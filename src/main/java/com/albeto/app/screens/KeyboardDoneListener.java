/*
 * Reacts to the Enter key in a LoginPage text field. On key-down it toggles the soft keyboard,
 * disables usernameInput and consumes the event.
 */
package com.albeto.app.screens;

import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

class KeyboardDoneListener implements TextView.OnEditorActionListener {
    final LoginPage page;

    KeyboardDoneListener(LoginPage page) {
        this.page = page;
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        // IME actions that come with no KeyEvent, and key-up events, return false so the default
        // editor handling still runs.
        if ((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) && (event.getAction() == KeyEvent.ACTION_DOWN)) {

            InputMethodManager imm = (InputMethodManager) page.getSystemService(page.INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
            page.usernameInput.setEnabled(false);

            return true;
        }

        return false;
    }
}

package com.albeto.app.screens;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

/**
 * On Enter key down, toggles the soft keyboard and disables passwordInput.
 */
final class EditorEnterKeyListener implements TextView.OnEditorActionListener {
    final LoginPage page;

    EditorEnterKeyListener(LoginPage page) {
        this.page = page;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Acts only on Enter on key-down; IME actions without a KeyEvent
        // return false and are not consumed.
        if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
            ((InputMethodManager) page.getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
            page.passwordInput.setEnabled(false);
            return true;
        }
        return false;
    }
}

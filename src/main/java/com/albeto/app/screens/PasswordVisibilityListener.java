/*
 * Click handler that toggles the login password field between hidden and visible, using the page's
 * facebookPending field as the toggle state.
 */
package com.albeto.app.screens;

import android.text.InputType;
import android.view.View;

class PasswordVisibilityListener implements View.OnClickListener {
    final LoginPage page;

    PasswordVisibilityListener(LoginPage page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        // A true value means the text is shown: this branch masks it and sets the lock icon, while
        // the other branch reveals it with the unlock icon.
        if(page.facebookPending){
            page.lockIcon.setImageResource(R.drawable.ic_lock_password);
            page.facebookPending = false;
            page.passwordInput.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
            // Changing the input type can move the cursor, so it is put back at the end of the
            // text.
            page.passwordInput.setSelection(page.passwordInput.length());
        }else{
            page.lockIcon.setImageResource(R.drawable.ic_unlock_password);
            page.facebookPending = true;
            page.passwordInput.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            page.passwordInput.setSelection(page.passwordInput.length());
        }

    }
}

/*
 * Validates the new password on the profile screen and, if it passes, hands the old, new and
 * repeated passwords to UpdatePasswordTask.
 */
package com.albeto.app.screens;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.albeto.app.R;

class PasswordChangeClickListener implements View.OnClickListener {
    final UserProfile_Activity activity;

    PasswordChangeClickListener(UserProfile_Activity activity) {
        this.activity = activity;
    }

    /**
     * The soft keyboard is hidden first, using the repeat field's window token, before the three
     * fields are read.
     */
    @Override
    public void onClick(View v) {
        ((InputMethodManager) this.activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(this.activity.rePasswordField.getWindowToken(), 0);
        String newPass = this.activity.newPasswordField.getText().toString();
        String oldPass = this.activity.oldPasswordField.getText().toString();
        String rePass = this.activity.rePasswordField.getText().toString();
        // Only the new password is checked here. It must be non-empty and at least 8 characters,
        // so a 7-character entry gets the "not enough" toast.
        if (newPass.equals("")) {
            Toast.makeText(this.activity.getApplicationContext(), this.activity.resources.getString(R.string.please_enter_your_new_password), Toast.LENGTH_LONG).show();
        } else if (newPass.length() < 8) {
            Toast.makeText(this.activity.getApplicationContext(), this.activity.resources.getString(R.string.error_not_enough_password), Toast.LENGTH_LONG).show();
        } else {
            // The old password and the repeat go to the task as typed. This method does not
            // compare the repeat with the new password.
            this.activity.new UpdatePasswordTask(oldPass, newPass, rePass).execute(new String[0]);
        }
    }
}

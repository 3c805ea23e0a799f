/*
 * Checks the reset password form on tap. It starts a ResetPasswordTask only when the current
 * password is not empty, the two new entries match, and the new password has at least 8
 * characters. Each failed check shows a long toast instead.
 */
package com.albeto.app.screens;

import android.view.View;
import android.widget.Toast;

class ResetPasswordClickListener3 implements View.OnClickListener {
    final ForgetPassword_Reset reset;


    ResetPasswordClickListener3(ForgetPassword_Reset reset) {
        super();

        this.reset = reset;
    }


    @Override
    public void onClick(View v) {
        String currentPassword = this.reset.passwordInput.getText()
            .toString();
        String newPassword = this.reset.newPasswordInput.getText().toString();
        String newRePassword = this.reset.rePasswordInput.getText().toString();
        // Checks run in order: empty current password, then mismatch, then length, so a short
        // password that also mismatches reports the mismatch.
        if (currentPassword.equals("")) {
            Toast.makeText(
                this.reset.getApplicationContext(),
                this.reset.resources.getString(R.string.fill_email),
                Toast.LENGTH_LONG).show();
        } else if (newPassword.equals(newRePassword)) {
            // Length counts chars: "abcd1234" (8) passes, "abc1234" (7) fails.
            if (newPassword.length() < 8) {
                Toast.makeText(
                    this.reset.getApplicationContext(),
                    this.reset.resources
                        .getString(R.string.error_not_enough_password),
                    Toast.LENGTH_LONG).show();
            } else {
                // Arguments go in the order new password, current password, reset key.
                this.reset.new ResetPasswordTask(
                    newPassword,
                    currentPassword, reset.resetKey).execute(new String[0]);
            }
        } else {
            Toast.makeText(
                this.reset.getApplicationContext(),
                this.reset.resources.getString(R.string.password_not_match),
                Toast.LENGTH_LONG).show();
        }
    }
}

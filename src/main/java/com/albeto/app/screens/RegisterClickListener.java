/*
 * Validates the registration form and starts RegisterTask. Checks run in order: required fields,
 * email format, matching passwords, length of at least 8, then currentIndex equal to 1. The first
 * failure shows its message and stops.
 */
package com.albeto.app.screens;

import android.util.Patterns;
import android.view.View;
import android.widget.Toast;

class RegisterClickListener implements View.OnClickListener {
    final Register_Activity activity;

    RegisterClickListener(Register_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String fullName = this.activity.fullNameInput.getText().toString();
        String email = this.activity.emailInput.getText().toString();
        String password = this.activity.passwordInput.getText().toString();
        String rePasswordStr = this.activity.rePasswordInput.getText().toString();
        String referralCode = this.activity.referralCodeInput.getText().toString();
        String telNo = this.activity.telNoInput.getText().toString();
        // Name, email, referral code and phone are trimmed, but the passwords are compared and
        // sent as typed, spaces included.
        String fullName2 = fullName.trim();
        String email2 = email.trim();
        String referralCode2 = referralCode.trim();
        String telNo2 = telNo.trim();
        // A non-empty code becomes a query fragment, e.g. "AB1" becomes "&referral_code=AB1". An
        // empty code stays "".
        if (referralCode2.length() != 0) {
            referralCode2 = "&referral_code=" + referralCode2;
        }
        // An empty phone marks the field and also falls into the required-field toast below.
        if (telNo2.equals("")) {
            this.activity.telNoInput.setError("Please fill in your contact number");
        }
        if (fullName2.equals("") || email2.equals("") || password.equals("") || telNo2.equals("")) {
            Toast.makeText(this.activity.getApplicationContext(), this.activity.resources.getString(R.string.please_fill_in_all_required_field), Toast.LENGTH_LONG).show();
        } else if (!Patterns.EMAIL_ADDRESS.matcher(email2).matches()) {
            this.activity.emailInput.setError(this.activity.resources.getString(R.string.enter_valid_email));
        } else if (password.equals(rePasswordStr)) {
            // For example, a 7-character password is rejected. The match check comes first, so
            // mismatched passwords never reach it.
            if (password.length() < 8) {
                Toast.makeText(this.activity.getApplicationContext(), this.activity.resources.getString(R.string.error_not_enough_password), Toast.LENGTH_LONG).show();
            } else if (this.activity.currentIndex == 1) {
                this.activity.new RegisterTask(fullName2, email2, password, referralCode2, telNo2, activity.lastCountryCode).execute(new String[0]);
            } else {
                // Any currentIndex other than 1 shows the must-agree message, and nothing is sent.
                Toast.makeText(this.activity.getApplicationContext(), this.activity.resources.getString(R.string.you_must_agree_to_register_msg), Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(this.activity.getApplicationContext(), this.activity.resources.getString(R.string.password_not_match), Toast.LENGTH_LONG).show();
        }
    }
}

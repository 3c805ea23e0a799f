/*
 * Checks the extra details a social login needs before it registers the user. It checks the terms
 * box, the referral code when the referral radio is on, the phone number and the email, keeping
 * the message of the last check that failed. When all checks pass, it starts the Facebook or
 * Google registration task chosen by loginProvider and closes the dialog. Otherwise it shows that
 * message in a long toast and leaves the dialog open.
 */
package com.albeto.app.screens;

import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Toast;

class SubmitClickListener2 implements android.view.View.OnClickListener {

    final CheckBox agreeBox;
    final String defaultEmail;
    final Dialog dialog;
    final EditText emailInput;
    final String firstName;
    final String lastName;
    final String loginType;
    final String password;
    final EditText phoneInput;
    final EditText referralInput;
    final RadioButton referralRadio;
    final LoginPage page;

    SubmitClickListener2(LoginPage page, CheckBox agreeBox, RadioButton referralRadio, EditText referralInput, EditText phoneInput, String defaultEmail, String loginType, EditText emailInput, String firstName, String lastName, String password, Dialog dialog) {
        this.page = page;
        this.agreeBox = agreeBox;
        this.referralRadio = referralRadio;
        this.referralInput = referralInput;
        this.phoneInput = phoneInput;
        this.defaultEmail = defaultEmail;
        this.loginType = loginType;
        this.emailInput = emailInput;
        this.firstName = firstName;
        this.lastName = lastName;
        this.password = password;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        boolean isValid;
        boolean needsReferral;
        String errorMessage;
        String referralCode;
        String s2;
        // s2 first holds the terms message, then the phone text, then the email, so its meaning
        // changes as the method runs.
        if(agreeBox.isChecked()) {
            s2 = "";
            isValid = true;
        } else {
            s2 = page.localizedResources.getString(R.string.you_must_agree_to_register_msg);
            isValid = false;
        }
        if(referralRadio.isChecked()) {
            referralCode = referralInput.getText().toString().trim();
            needsReferral = true;
        } else {
            referralCode = "";
            needsReferral = false;
        }
        // Each later failure overwrites errorMessage, so only the last failing check is shown; for
        // example, an unticked terms box, an empty phone and a valid email show the phone message.
        errorMessage = s2;
        if(needsReferral && referralCode.isEmpty()) {
            errorMessage = page.localizedResources.getString(R.string.please_insert_referral_code);
            isValid = false;
        }
        s2 = phoneInput.getText().toString().trim();
        if(s2.isEmpty()) {
            errorMessage = page.localizedResources.getString(R.string.please_fill_your_phone_number_to_register_your_account);
            isValid = false;
        }
        // Without a known email, a phone-number login takes the email typed in the dialog
        s2 = defaultEmail;
        // A known defaultEmail is used as it is; for other login types with no default, the empty
        // string stays and goes to isValidEmail.
        if(s2.isEmpty()) {
            if(loginType.equals("number"))
                s2 = emailInput.getText().toString();
        }
        s2 = s2.trim();
        if(!page.isValidEmail(s2)) {
            errorMessage = page.localizedResources.getString(R.string.enter_valid_email);
            isValid = false;
        }
        if(isValid) {
            // For a provider other than fb or google, no task starts, but the dialog still closes.
            if(page.loginProvider.equals("fb"))
                page.new FacebookRegisterTask(s2, firstName, lastName, password, referralCode, phoneInput.getText().toString().trim(), page.selectedCountryCode).execute(new String[0]);
            else
            if(page.loginProvider.equals("google"))
                page.new GoogleRegisterTask(s2, firstName, lastName, password, referralCode, phoneInput.getText().toString().trim(), page.selectedCountryCode).execute(new String[0]);
            dialog.dismiss();
        } else {
            Toast.makeText(page.getApplicationContext(), errorMessage, Toast.LENGTH_LONG).show();
        }
    }
}

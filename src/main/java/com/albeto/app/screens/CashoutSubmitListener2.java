/*
 * Validates the cash-out bank account form on click and then either saves it or shows one error.
 * The fields are checked in turn: bank, account number, full name, phone, email, then country.
 * Every failing check overwrites errorMessage, so the toast names only the last failure found.
 * Only when all checks pass does it start a SaveBankAccountTask with the collected values and the
 * form's defaultCountryCode.
 */
package com.albeto.app.screens;

import android.util.Patterns;
import android.view.View;
import android.widget.Toast;

class CashoutSubmitListener2 implements View.OnClickListener {

    final Referral_Cashout_Add form;

    CashoutSubmitListener2(Referral_Cashout_Add form) {
        this.form = form;
    }

    @Override
    public void onClick(View v) {
        String bankTags;
        String accountTag;
        String fullNameTag;
        String phoneTag;
        String emailTag;
        String countryTag2 = "";
        String errorMessage = "";

        boolean isValid = true;

        // When the form has a bank list, the bank comes from the selected entry; otherwise it
        // comes from the free-text bank name field.
        if (form.banks.size() > 0) {
            boolean selected = false;
            bankTags = "";

            // The loop does not stop at the first match, so if several entries report selected,
            // the last one wins.
            for (int i = 0; i < form.banks.size(); i++) {
                if (form.banks.get(i).isSelected()) {
                    selected = true;
                    bankTags = form.banks.get(i).getValue();
                }
            }

            if (selected) {
                isValid = true;
            } else {
                errorMessage = form.resources.getString(R.string.please)
                        + " " + form.resources.getString(R.string.set_bank);
                isValid = false;
            }
        } else {
            bankTags = form.bankNameInput.getText().toString().trim();

            if (bankTags.equals("")) {
                errorMessage = form.resources.getString(R.string.please)
                        + " " + form.resources.getString(R.string.set_bank);
                isValid = false;
            } else {
                isValid = true;
            }
        }

        accountTag = form.accountNoInput.getText().toString().trim();

        // Account numbers shorter than five characters after trimming fail; for example "1234"
        // fails and "12345" passes.
        if (accountTag.length() < 5) {
            errorMessage = form.resources.getString(R.string.please)
                    + " " + form.resources.getString(R.string.set_bank_account_no);
            isValid = false;
        }

        fullNameTag = form.fullNameInput.getText().toString().trim();

        if (fullNameTag.equals("")) {
            errorMessage = form.resources.getString(R.string.please)
                    + " " + form.resources.getString(R.string.set_fullname);
            isValid = false;
        }

        phoneTag = form.phoneInput.getText().toString().trim();

        if (phoneTag.equals("")) {
            errorMessage = form.resources.getString(R.string.please)
                    + " " + form.resources.getString(R.string.set_phone_no);
            isValid = false;
        }

        emailTag = form.emailInput.getText().toString().trim();

        if (emailTag.equals("")) {
            errorMessage = form.resources.getString(R.string.please)
                    + " " + form.resources.getString(R.string.set_email);
            isValid = false;
        } else if (!Patterns.EMAIL_ADDRESS.matcher(emailTag).matches()) {
            errorMessage = form.resources.getString(R.string.set_valid_email);
            isValid = false;
        }

        // Country is checked only when a country list exists; with no list, countryTag2 stays
        // empty and the form can still pass.
        if (form.countries.size() > 0) {
            boolean countrySelected = false;

            for (int i = 0; i < form.countries.size(); i++) {
                if (form.countries.get(i).isSelected()) {
                    countrySelected = true;
                    countryTag2 = form.countries.get(i).getValue();
                }
            }

            if (!countrySelected) {
                errorMessage = form.resources.getString(R.string.please)
                        + " " + form.resources.getString(R.string.set_country);
                isValid = false;
            }
        }

        if (isValid) {
            form.new SaveBankAccountTask(
                    bankTags,
                    accountTag,
                    fullNameTag,
                    form.defaultCountryCode,
                    phoneTag,
                    emailTag,
                    countryTag2
            ).execute();
        } else {
            Toast.makeText(
                    form.getApplicationContext(),
                    errorMessage,
                    Toast.LENGTH_SHORT
            ).show();
        }
    }
}

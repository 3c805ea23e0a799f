/*
 * Checks the address form on an EC_Cart_Address_Add screen when the save control is tapped. If
 * every required value is filled, it starts that screen's ProfileSaveTask with the collected
 * values. It reads text straight from the screen's fields and uses the country and state codes the
 * screen has stored. Each blank value gets a localized error on its field. Nothing is submitted
 * while any check fails.
 */
package com.albeto.app.screens;

class AddressSaveClickListener implements android.view.View.OnClickListener {
    final EC_Cart_Address_Add addressActivity;

    AddressSaveClickListener(EC_Cart_Address_Add addressActivity) {
        this.addressActivity = addressActivity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(android.view.View v) {
        boolean isValid;
        // Every text value is trimmed, so an entry of only spaces counts as empty and gets an
        // error.
        String profileName = this.addressActivity.profileNameField.getText().toString().trim();
        String spinnerText = this.addressActivity.firstNameField.getText().toString().trim();
        String lastNameTxt = this.addressActivity.lastNameField.getText().toString().trim();
        String phoneText = this.addressActivity.phoneField.getText().toString().trim();
        String cityText = this.addressActivity.cityField.getText().toString().trim();
        String postalCodeText = this.addressActivity.postalCodeField.getText().toString().trim();
        // Country is taken from the code stored on the screen, not from text typed into
        // countryField, although a missing country is still flagged on countryField.
        String getCountryText = this.addressActivity.selectedCountryCode;
        // If stateIsText is true, the typed state is used; otherwise the stored state code is
        // used. Either way, a blank result is flagged on stateField below.
        String getStateText = this.addressActivity.stateIsText ? this.addressActivity.stateField.getText().toString().trim() : this.addressActivity.selectedStateCode;

        String addressText = this.addressActivity.addressField.getText().toString().trim();

        // Only this first check sets isValid in both branches, and every later check can only
        // clear it. So isValid ends true only when all nine values are non-empty. No check stops
        // early, so every blank field shows its error at once.
        if (profileName.isEmpty()) {
            // Each error message is the shared "please" string, a space, then the string for that
            // field.
            this.addressActivity.profileNameField.setError(this.addressActivity.resources.getString(R.string.please) + " " + this.addressActivity.resources.getString(R.string.set_profile_name));
            isValid = false;
        } else {
            isValid = true;
        }

        if (spinnerText.isEmpty()) {
            this.addressActivity.firstNameField.setError(this.addressActivity.resources.getString(R.string.please) + " " + this.addressActivity.resources.getString(R.string.set_first_name));
            isValid = false;
        }

        if (lastNameTxt.isEmpty()) {
            this.addressActivity.lastNameField.setError(this.addressActivity.resources.getString(R.string.please) + " " + this.addressActivity.resources.getString(R.string.set_last_name));
            isValid = false;
        }

        if (phoneText.isEmpty()) {
            this.addressActivity.phoneField.setError(this.addressActivity.resources.getString(R.string.please) + " " + this.addressActivity.resources.getString(R.string.set_phone_no));
            isValid = false;
        }

        if (postalCodeText.isEmpty()) {
            this.addressActivity.postalCodeField.setError(this.addressActivity.resources.getString(R.string.please) + " " + this.addressActivity.resources.getString(R.string.set_postal_code));
            isValid = false;
        }

        if (cityText.isEmpty()) {
            this.addressActivity.cityField.setError(this.addressActivity.resources.getString(R.string.please) + " " + this.addressActivity.resources.getString(R.string.set_city));
            isValid = false;
        }

        if (getCountryText.isEmpty()) {
            this.addressActivity.countryField.setError(this.addressActivity.resources.getString(R.string.please) + " " + this.addressActivity.resources.getString(R.string.set_country));
            isValid = false;
        }

        if (getStateText.isEmpty() ) {
            this.addressActivity.stateField.setError(this.addressActivity.resources.getString(R.string.please) + " " + this.addressActivity.resources.getString(R.string.set_state));
            isValid = false;
        }

        if (addressText.isEmpty()) {
            this.addressActivity.addressField.setError(this.addressActivity.resources.getString(R.string.please) + " " + this.addressActivity.resources.getString(R.string.set_detailed_address));
            isValid = false;
        }

        // The task is created as an inner instance bound to addressActivity and executed with an
        // empty argument array.
        if (isValid) {
            // The argument order differs from the read order (city before state, phone last). It
            // must match ProfileSaveTask's constructor.
            this.addressActivity.new ProfileSaveTask(profileName, spinnerText, lastNameTxt, cityText, getStateText, postalCodeText, getCountryText, addressText, phoneText).execute(new String[0]);
        }
    }
}

/*
 * Submits the chosen country on an EC_CountrySelection screen with the action "register" when the
 * view is tapped.
 */
package com.albeto.app.screens;

class RegisterClickListener2 implements android.view.View.OnClickListener {
    final EC_CountrySelection countrySelection;

    RegisterClickListener2(EC_CountrySelection countrySelection) {
        this.countrySelection = countrySelection;
    }

    @Override
    public void onClick(android.view.View v) {
        this.countrySelection.submitCountry("register");
    }
}

/*
 * Keeps LoginPage's selectedCountryCode in step with the country spinner's selection.
 */
package com.albeto.app.screens;

import android.view.View;
import android.widget.AdapterView;

class SpinnerSelectionListener implements AdapterView.OnItemSelectedListener {
    final LoginPage loginPage;

    SpinnerSelectionListener(LoginPage loginPage) {
        this.loginPage =loginPage;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The spinner position indexes countryCodes directly, so the two must share order and
        // length.
        LoginPage.CountryCode cc = this.loginPage.countryCodes.get(position);

        this.loginPage.selectedCountryCode = cc.getDialCode();
        // Spaces are stripped, so "+1 234" becomes "+1234".
        this.loginPage.selectedCountryCode = this.loginPage.selectedCountryCode.replace(" ", "");
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }
}

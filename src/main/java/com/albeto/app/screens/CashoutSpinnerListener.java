/*
 * Copies the country code of the chosen spinner entry into the cashout screen's
 * defaultCountryCode, with surrounding whitespace trimmed.
 */
package com.albeto.app.screens;

import android.view.View;
import android.widget.AdapterView;

class CashoutSpinnerListener implements AdapterView.OnItemSelectedListener {
    final Referral_Cashout_Add screen;

    CashoutSpinnerListener(Referral_Cashout_Add screen) {
        this.screen = screen;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // position indexes countryCodeItems directly, so the list must match the spinner adapter's
        // order.
        Referral_Cashout_Add.CountryCodeItem selected = this.screen.countryCodeItems.get(position);
        this.screen.defaultCountryCode = selected.getCountryCode();
        // Trimming means stray spaces, as in " 60", are not stored; a null code from the item
        // would throw here.
        this.screen.defaultCountryCode = this.screen.defaultCountryCode.trim();
        System.out.println("COUNTTRRYYY " + this.screen.defaultCountryCode);
    }

    /**
     * When nothing is selected, the previous code stays.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}

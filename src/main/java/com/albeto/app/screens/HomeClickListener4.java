/*
 * On click, submits the country selection screen with the "home" argument, regardless of which
 * view was clicked.
 */
package com.albeto.app.screens;

import android.view.View;

class HomeClickListener4 implements View.OnClickListener {
    final EC_CountrySelection countrySelection;

    HomeClickListener4(EC_CountrySelection countrySelection) {
        this.countrySelection = countrySelection;
    }

    @Override
    public void onClick(View view) {
        countrySelection.submitCountry("home");
    }
}

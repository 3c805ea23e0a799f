/*
 * Opens the country picker when the add-address screen's view is clicked, but only while that
 * screen allows choosing a country.
 */
package com.albeto.app.screens;

import android.view.View;

class AddressAddClickListener implements android.view.View.OnClickListener {
    final EC_Cart_Address_Add screen;

    AddressAddClickListener(EC_Cart_Address_Add screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        // When countryEnabled is false the click is silently ignored.
        if (screen.countryEnabled) {
            screen.showCountryPicker();
        }
    }
}

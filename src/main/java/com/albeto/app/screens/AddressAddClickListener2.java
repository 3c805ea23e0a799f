/*
 * Opens the country picker on the held EC_Cart_Address_Add screen when a view is clicked.
 */
package com.albeto.app.screens;

import android.view.View;

class AddressAddClickListener2 implements View.OnClickListener {
    final EC_Cart_Address_Add add;

    AddressAddClickListener2(EC_Cart_Address_Add add) {
        this.add = add;
    }

    @Override
    public void onClick(View v) {
        // While countryEnabled is false the click does nothing.
        if (add.countryEnabled) {
            add.showCountryPicker();
        }
    }
}

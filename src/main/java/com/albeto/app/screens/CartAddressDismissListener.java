/*
 * When the country picker dialog closes, this clears the country and state fields and then copies
 * back whichever country the list has marked selected.
 */
package com.albeto.app.screens;

import android.content.DialogInterface;

class CartAddressDismissListener implements DialogInterface.OnDismissListener {
    final EC_Cart_Address_Add addressScreen;

    CartAddressDismissListener(EC_Cart_Address_Add addressScreen) {
        this.addressScreen = addressScreen;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The reset comes first, so with no entry selected the fields stay empty and show the
        // set-country prompt.
        addressScreen.countryField.setText(addressScreen.resources.getString(R.string.set_country));
        addressScreen.selectedCountryCode = "";
        addressScreen.selectedCountryName = "";
        addressScreen.stateField.setText("");
        addressScreen.selectedStateCode = "";
        addressScreen.selectedStateName = "";
        // Every selected entry is applied in turn, so if more than one is marked, the last one in
        // list order wins.
        for (int f = 0; f < addressScreen.countries.size(); f++) {
            SelectableOption ct = addressScreen.countries.get(f);
            if (ct.isSelected()) {
                addressScreen.selectedCountryCode = ct.getCode();
                addressScreen.selectedCountryName = ct.getLabel();
                // The country field shows the result of getStateName for the chosen code, not the
                // label stored just above.
                addressScreen.countryField.setText(addressScreen.getStateName(addressScreen.selectedCountryCode,""));
                addressScreen.refreshStateField();
            }
        }
    }
}

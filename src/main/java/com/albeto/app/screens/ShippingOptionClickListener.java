/*
 * Handles taps on a shipping profile field. Option fields ("O") open a choice dialog. Region
 * fields ("A") depend on the outer screen's country list: a selected country with selected states
 * opens the state dialog, a selected country without selected states turns the field into free
 * text, and no selected country shows a toast asking for one. Other field types do nothing.
 */
package com.albeto.app.screens;

import android.view.View;
import android.widget.Toast;

class ShippingOptionClickListener implements View.OnClickListener {
    final EC_ShippingProfile_Details.ProfileFieldAdapter adapter;
    final EC_ShippingProfile_Details.ProfileField shippingType;
    final EC_ShippingProfile_Details.ProfileFieldAdapter.FieldViewHolder regionHolder;

    ShippingOptionClickListener(EC_ShippingProfile_Details.ProfileFieldAdapter adapter,
            EC_ShippingProfile_Details.ProfileField shippingType,
            EC_ShippingProfile_Details.ProfileFieldAdapter.FieldViewHolder regionHolder) {
        this.adapter = adapter;
        this.shippingType = shippingType;
        this.regionHolder = regionHolder;
    }

    @Override
    public void onClick(View v) {
        if (shippingType.getFieldType().equals("O")) {
            // Making the input unfocusable keeps the keyboard from opening, so the value comes
            // from the dialog instead.
            regionHolder.valueInput.setFocusable(false);
            adapter.outer.showOptionDialog(regionHolder.valueInput, shippingType);
        } else if (shippingType.getFieldType().equals("A")) {
            boolean selectedCountry = false;
            int countryPosition = -1;

            // The loop does not stop at the first match. selectedCountry becomes true for any
            // selected country, while countryPosition keeps the last selected country that has
            // options and otherwise stays at -1.
            for (int i = 0; i < adapter.outer.countries.size(); i++) {
                SelectableOption countryOption = adapter.outer.countries.get(i);

                if (countryOption.isSelected()) {
                    if (countryOption.getOptions().size() > 0) {
                        countryPosition = i;
                    }

                    selectedCountry = true;
                }
            }

            if (selectedCountry) {
                boolean selectedState = adapter.outer.hasStatesSelected();

                if (selectedState) {

                    System.out.println(" sdkgjjgdhgdjkghkdfg XXXXXXXX ");

                    regionHolder.valueInput.setFocusable(false);
                    adapter.outer.showStateDialog(adapter.outer.countries.get(countryPosition),
                            regionHolder.valueInput, shippingType);

                } else {

                    System.out.println(" sdkgjjgdhgdjkghkdfg YYYYYYYYY ");

                    // Focus is re-enabled and requested so the user can type the region by hand.
                    regionHolder.valueInput.setEnabled(true);
                    regionHolder.valueInput.setFocusable(true);
                    regionHolder.valueInput.setFocusableInTouchMode(true);
                    regionHolder.valueInput.requestFocus();
                }
            } else {

                // The toast text is two localized strings joined by one space.
                String message = adapter.outer.resources.getString(R.string.please) + " " +
                        adapter.outer.resources.getString(R.string.set_country);

                Toast.makeText(adapter.outer.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
            }
        }
    }
}

/*
 * Collects the address form on a Home_C3 screen when its submit button is tapped. If a phone
 * number and an address are present, it starts Home_C3.AddAddressTask with them and closes the
 * bottom sheet and both dialogs. Form values are read from Home_C3's fields at click time, so this
 * listener keeps only the phone field, the fallback coordinates, the service type and the sheet
 * and dialog it closes. The typed country name is mapped to its id through home.countryList, and a
 * location picked on Home_C3 overrides the passed coordinates.
 */
package com.albeto.app.screens;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

class AddressSubmitListener implements View.OnClickListener {
    final Home_C3 home;
    final TextView phoneInput;
    final String latitude;
    final String longitude;
    final String serviceType;
    final BottomSheetBehavior sheet;
    final Dialog dialog;

    AddressSubmitListener(Home_C3 home, TextView phoneInput, String latitude, String longitude, String serviceType, BottomSheetBehavior sheet, Dialog dialog) {
        this.home = home;
        this.phoneInput = phoneInput;
        this.latitude = latitude;
        this.longitude = longitude;
        this.serviceType = serviceType;
        this.sheet = sheet;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        SharedPreferences loginSharedPreference = home.getSharedPreferences("LoginItemUser", Context.MODE_PRIVATE);
        // A missing agent entry yields the literal string "null", and that string is passed on as
        // the email.
        String email = loginSharedPreference.getString("agent", "null");

        String firstname = home.firstNameInput.getText().toString();
        String lastname = home.lastNameInput.getText().toString();
        String companyname = home.companyNameInput.getText().toString();
        String cityname = home.cityInput.getText().toString();
        String stateprov = home.stateInput.getText().toString();
        String country = home.countryInput.getText().toString();
        home.addressInput.getText().toString();
        String phoneNo = phoneInput.getText().toString();
        String addressType = home.addressType;

        if (phoneNo.equalsIgnoreCase("") || phoneNo.equalsIgnoreCase(null)) {
            phoneInput.setError("PLease insert your phone number");
        }
        String address = home.addressInput.getText().toString();
        String getcountry = "";
        // The loop scans the whole list without stopping early, so if two entries share a name
        // (case-insensitively) the id of the last one wins. With no match, getcountry stays empty.
        for (int i = 0; i < home.countryList.size(); i++) {
            Home_C3.CategoryItem mItem = home.countryList.get(i);
            String countryName = mItem.getName();
            String countryNo = mItem.getId();
            if (countryName.equalsIgnoreCase(country)) {
                getcountry = countryNo;
            }
        }

        System.out.println("The longitude and latitude: " + latitude + "," + longitude);
        String actualLat;
        String actualLon;
        // A location picked on the map takes the place of the passed coordinates
        if (home.pickedLatitude == 0.0) {
            // A picked latitude of exactly 0.0 counts as no pick, so the constructor's latitude
            // and longitude strings are sent unchanged.
            actualLat = latitude;
            actualLon = longitude;
        } else {
            actualLat = String.valueOf(home.pickedLatitude);
            actualLon = String.valueOf(home.pickedLongitude);
        }

        if (!phoneNo.equalsIgnoreCase("") && !phoneNo.equalsIgnoreCase(null)) {
            // An address field that still holds the text "Add Address" means no address was
            // chosen, so nothing is sent and the dialogs stay open.
            if (!address.equalsIgnoreCase("Add Address")) {
                home.new AddAddressTask(serviceType, firstname, lastname, companyname, cityname, stateprov, getcountry, actualLat, actualLon, email, home.selectedAddress, home.selectedPostcode, phoneNo, addressType).execute();
                sheet.setPeekHeight(0);
                dialog.dismiss();
                home.addressDialog.dismiss();
            } else {
                home.addressInput.setError("Please insert your address");
            }
        } else {
            phoneInput.setError("PLease insert your phone number");
        }
    }
}

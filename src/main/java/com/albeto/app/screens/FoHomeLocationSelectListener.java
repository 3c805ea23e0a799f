/*
 * Makes a checked entry in the FO home address list the home screen's chosen location. It shows
 * the first address line in the title, copies the coordinates to the home screen and starts a
 * SaveAddressTask with the address fields and the stored agent. It then marks the address as
 * selected, stores the coordinates and a joined address string in the Selected_location
 * preferences, and closes the address popup. Unchecking does nothing.
 */
package com.albeto.app.screens;

import android.content.SharedPreferences;
import android.widget.CompoundButton;
import android.content.Context;

class FoHomeLocationSelectListener implements android.widget.CompoundButton.OnCheckedChangeListener {

    final FO_Home.AddressAdapter parent;
    final FO_Home.FoHomeAddressItem address;

    FoHomeLocationSelectListener(FO_Home.AddressAdapter foHomeOwner, FO_Home.FoHomeAddressItem foHomeAddressItem) {
        parent = foHomeOwner;
        address = foHomeAddressItem;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        if(isChecked) {
            SharedPreferences sharedpreferences = parent.home.getSharedPreferences("LoginItemUser", Context.MODE_PRIVATE);
            // When no agent was saved, this falls back to the text "null", and that text is passed
            // on unchanged.
            String agent = sharedpreferences.getString("agent", "null");
            System.out.println((new StringBuilder()).append("The address confirm select: ").append(address.getAddress1()).toString());
            parent.home.txtBigTitle.setText(address.getAddress1());
            parent.home.longitude = address.getLongitude();
            parent.home.latitude = address.getLatitude();
            parent.home.new SaveAddressTask(address.getAddressId(), address.getAddress1(), address.getAddress2(), address.getPostcode(), address.getCity(), address.getState(), address.getCountry(), String.valueOf(address.getLatitude()), String.valueOf(address.getLongitude()), agent, String.valueOf(address.getHomeAddressFlag()), "1").execute(new String[0]);
            parent.home.addressSelected = true;
            // Joined as address1,address2 city, state; for example, parts A, B, C and D give "A,B
            // C, D".
            String addressText = (new StringBuilder()).append(address.getAddress1()).append(",").append(address.getAddress2()).append(" ").append(address.getCity()).append(", ").append(address.getState()).toString();
            SharedPreferences sharedpreferences1 = parent.home.getSharedPreferences("Selected_location", Context.MODE_PRIVATE);
            android.content.SharedPreferences.Editor editor = sharedpreferences1.edit();
            // The coordinates are read back from the home screen after they were set above, so
            // they match the chosen address.
            editor.putString("lat_set", String.valueOf(parent.home.latitude));
            editor.putString("lng_set", String.valueOf(parent.home.longitude));
            editor.putString("address_set", addressText);
            editor.putString("city", address.getCity());
            editor.putString("state", address.getState());
            editor.putString("poskod", address.getPostcode());
            editor.putString("country", address.getCountry());
            editor.putString("is_select", "1");
            editor.apply();
            parent.home.addressPopup.dismiss();
        }
    }
}

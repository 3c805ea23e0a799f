/*
 * Reacts to the check control on an address row in the home address popup. Checking a row other
 * than the current selection saves that address as selected through a SaveAddressTask and closes
 * the popup.
 */
package com.albeto.app.screens;

import android.widget.CompoundButton;

class CartCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    final FO_Homev2.AddressAdapter owner;
    final int position;
    final FO_Homev2.AddressModel data;

    CartCheckedChangeListener(FO_Homev2.AddressAdapter owner, int position, FO_Homev2.AddressModel data) {
        this.owner = owner;
        this.position = position;
        this.data = data;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        // Unchecking is ignored, and checking the row at owner.selectedIndex again does nothing,
        // so no save runs for the address already selected.
        if(checked==true) {
            if(position!=owner.selectedIndex) {
                // Set Selected
                (owner.home.new SaveAddressTask(
                        data.getAddressId(),
                        data.getAddress(),
                        data.getUnit(),
                        data.getPostcode(),
                        data.getCity(),
                        data.getState(),
                        data.getCountry(),
                        String.valueOf(data.getLatitude()),
                        String.valueOf(data.getLongitude()),
                        owner.home.agent,
                        String.valueOf(data.getIsDefault()), "1"

                )).execute();
                // The popup closes right after the task is started, not after it finishes.
                owner.popup.dismiss();
            }
        }
    }
}

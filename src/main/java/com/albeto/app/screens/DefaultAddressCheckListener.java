/*
 * Keeps the default-address switch on for the default profile: when the user turns it off while
 * isDefaultAddress is set, it switches it back and shows default_address_error.
 */
package com.albeto.app.screens;

import android.widget.CompoundButton;

class DefaultAddressCheckListener
    implements android.widget.CompoundButton.OnCheckedChangeListener
{

    final EC_ShippingProfile_Details shippingDetails;

    @Override
    public void onCheckedChanged(CompoundButton compoundbutton, boolean isChecked)
    {
        // Turning the switch on, or off for a non-default address, does nothing; setChecked(true)
        // below re-enters with isChecked true, so it cannot loop.
        if(isChecked == false && shippingDetails.isDefaultAddress)
        {
            shippingDetails.defaultSwitch.setChecked(true);
            shippingDetails.showError(shippingDetails.resources.getString(R.string.default_address_error));
        }
    }

    DefaultAddressCheckListener(EC_ShippingProfile_Details details)
    {
        shippingDetails = details;
    }
}

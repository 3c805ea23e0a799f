/*
 * Opens the address chooser on the home screen unless it is already showing.
 */
package com.albeto.app.screens;

import android.view.View;

class HomeRefreshClickListener6 implements View.OnClickListener {
    final FO_Homev2 home;

    HomeRefreshClickListener6(FO_Homev2 fO_Homev2) {
        this.home = fO_Homev2;
    }

    @Override
    public void onClick(View view) {
        if (!this.home.addressPopupShown) {
            // Addresses already loaded are shown at once; an empty list first triggers
            // AddressListTask to fetch them.
            if (this.home.addresses.size() > 0) {
                this.home.showAddressPopup();
            } else {
                this.home.new AddressListTask(true).execute(new String[0]);
            }
        }
    }
}

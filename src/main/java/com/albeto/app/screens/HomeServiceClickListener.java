/*
 * Loads one address on tap: it reads the address id from the row's item and starts a
 * LoadAddressTask on the home screen, reached through the owner, with an empty argument array.
 */
package com.albeto.app.screens;

import android.view.View;

class HomeServiceClickListener implements View.OnClickListener {
    final Home_C3.HomeC3AddressItem address;
    final Home_C3.HomeC3Owner owner;


    HomeServiceClickListener(Home_C3.HomeC3Owner owner,
        Home_C3.HomeC3AddressItem address) {
        super();

        this.owner = owner;
        this.address = address;
    }


    @Override
    public void onClick(View v) {
        String currentAddressId = this.address.getAddressId();
        this.owner.home.new LoadAddressTask(currentAddressId).execute(new String[0]);
    }
}

/*
 * Closes the EC_Cart_Address_Add screen it was built with by calling finish on it whenever the
 * attached view is clicked.
 */
package com.albeto.app.screens;

import android.view.View;

class AddressAddCloseListener implements View.OnClickListener {
    final EC_Cart_Address_Add activity;
    AddressAddCloseListener(EC_Cart_Address_Add ec_Cart_Address_Add) {
        activity = ec_Cart_Address_Add;
    }
    @Override
    public void onClick(View v) {
        activity.finish();
    }
}

/*
 * Forwards a tap on its view to the EC_Cart_Address_Add screen's onStateFieldClicked, which does
 * all the handling.
 */
package com.albeto.app.screens;

import android.view.View;

class AddAddressClickListener implements View.OnClickListener {
    final EC_Cart_Address_Add activity; 

        AddAddressClickListener(EC_Cart_Address_Add activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.onStateFieldClicked();
        }
}

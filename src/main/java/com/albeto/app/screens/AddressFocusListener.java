/*
 * Calls the address form's onStateFieldClicked when the watched view gains focus; losing focus
 * does nothing.
 */
package com.albeto.app.screens;

import android.view.View;

class AddressFocusListener implements View.OnFocusChangeListener {
    final EC_Cart_Address_Add activity;

    AddressFocusListener(EC_Cart_Address_Add activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if(hasFocus) {
            activity.onStateFieldClicked();
        }
    }
}

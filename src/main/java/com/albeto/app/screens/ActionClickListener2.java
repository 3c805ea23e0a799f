/*
 * Forwards every click on its view to the held fragment, which then opens its location popup.
 */
package com.albeto.app.screens;

import android.view.View;

class ActionClickListener2 implements View.OnClickListener {

    final HotelDetailsFragment target;

    ActionClickListener2(HotelDetailsFragment target) {
        this.target = target;
    }

    @Override
    public void onClick(View view) {

        target.showLocationPopup();

    }
}

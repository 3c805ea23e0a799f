/*
 * Forwards a click to the fragment's showNearbyPopup and keeps no state of its own.
 */
package com.albeto.app.screens;

import android.view.View;

class ButtonClickListener implements View.OnClickListener {
    final HotelDetailsFragment fragment;

    ButtonClickListener(HotelDetailsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.showNearbyPopup();
    }

}

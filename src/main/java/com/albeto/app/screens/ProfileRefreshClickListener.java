package com.albeto.app.screens;

import android.view.View;

/**
 * Opens the map on the hotel details fragment.
 */
class ProfileRefreshClickListener implements View.OnClickListener {
    final HotelDetailsFragment fragment;


    ProfileRefreshClickListener(HotelDetailsFragment fragment) {
        super();

        this.fragment = fragment;
    }


    @Override
    public void onClick(View v) {
        this.fragment.openMap();
    }
}

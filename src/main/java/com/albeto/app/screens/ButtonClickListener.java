package com.albeto.app.screens;

import android.view.View;

class ButtonClickListener implements View.OnClickListener {
    final HotelDetailsFragment holder;

    ButtonClickListener(HotelDetailsFragment holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // Opens the nearby popup on the hotel details fragment.
        holder.showNearbyPopup();
    }

}

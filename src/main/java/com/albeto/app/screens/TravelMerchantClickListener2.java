/*
 * Click handler on the travel merchant screen that opens the travel listing through the screen's
 * own method.
 */
package com.albeto.app.screens;

import android.view.View;

class TravelMerchantClickListener2 implements View.OnClickListener {
    final Travel_Merchant_Activity screen;

    TravelMerchantClickListener2(final Travel_Merchant_Activity screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        screen.openTravelListing();
    }
}

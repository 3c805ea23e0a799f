/*
 * Shows the radius popup of the travel listing screen when the bound view is tapped.
 */
package com.albeto.app.screens;

import android.view.View;

class TravelMenuClickListener implements View.OnClickListener {
    final Travel_Listing_Activity activity;


    TravelMenuClickListener(Travel_Listing_Activity activity) {
        super();

        this.activity = activity;
    }


    @Override
    public void onClick(View v) {
        this.activity.showRadiusPopup();
    }
}

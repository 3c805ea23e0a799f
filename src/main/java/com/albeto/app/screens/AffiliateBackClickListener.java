/*
 * Clicking the view asks the affiliate travel listing screen to show its nearby popup, and nothing
 * else happens.
 */
package com.albeto.app.screens;

import android.view.View;

class AffiliateBackClickListener implements View.OnClickListener{

    final Travel_Listing_Affliate_Activity activity;

    AffiliateBackClickListener(Travel_Listing_Affliate_Activity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.showNearbyPopup();
    }
}

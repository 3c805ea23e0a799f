/*
 * Click handler that asks Travel_Listing_Affliate_Activity to show its radius popup through
 * showRadiusPopup(), and does nothing else.
 */
package com.albeto.app.screens;

import android.view.View;

class TravelListingAffiliateClickListener implements View.OnClickListener{
    final Travel_Listing_Affliate_Activity activity;
    TravelListingAffiliateClickListener(Travel_Listing_Affliate_Activity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showRadiusPopup();
    }
}

/*
 * Shows the travel listing's keywords popup when the bound view is clicked.
 */
package com.albeto.app.screens;

import android.view.View;

class TravelListingClickListener4 implements View.OnClickListener {
    final Travel_Listing_Activity activity;
    TravelListingClickListener4(Travel_Listing_Activity activity){
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        activity.showKeywordsPopup();
    }
}

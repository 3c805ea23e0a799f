package com.albeto.app.screens;

import android.view.View;

class TravelListingAffliateFinishListener implements View.OnClickListener {
    final Travel_Listing_Affliate_Activity activity;

    @Override
    public void onClick(final View view) {
        activity.finish();
    }

    TravelListingAffliateFinishListener(final Travel_Listing_Affliate_Activity activity) {
        this.activity = activity;
    }
}

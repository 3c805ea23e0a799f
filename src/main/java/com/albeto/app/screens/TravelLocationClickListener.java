/*
 * Click handler for a location choice that copies the location into both mnameFilter and
 * snameFilter on Travel_Listing_Activity, then dismisses its filter dialog.
 */
package com.albeto.app.screens;

import android.view.View;

class TravelLocationClickListener implements View.OnClickListener{
    final Travel_Listing_Activity activity;
    final String location;
    TravelLocationClickListener(Travel_Listing_Activity activity, String location){
        this.activity = activity;
        this.location = location;
    }

    @Override
    public void onClick(View v) {
        activity.mnameFilter = location;
        activity.snameFilter = location;
        activity.filterDialog.dismiss();
    }
}

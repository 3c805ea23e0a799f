package com.albeto.app.screens;

import android.widget.CompoundButton;

class TravelFilterListener4 implements CompoundButton.OnCheckedChangeListener {
    final Travel_Listing_Activity.TravelListAdapter activity;
    final Travel_Listing_Activity.TravelFilterHolder travelFilter;

    TravelFilterListener4(Travel_Listing_Activity.TravelListAdapter travelListAdapter, Travel_Listing_Activity.TravelFilterHolder travelFilterHolder) {
        activity = travelListAdapter;
        travelFilter = travelFilterHolder;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // Mirrors the checked state onto the filter holder. This also fires when the button is
        // checked from code.
        if (b) {
            travelFilter.setFilterActive(true);
        } else {
            travelFilter.setFilterActive(false);
        }
    }
}

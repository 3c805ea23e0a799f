package com.albeto.app.screens;

import android.widget.CompoundButton;

class TravelFilterListener4 implements CompoundButton.OnCheckedChangeListener {
    final Travel_Listing_Activity.SuggestionItemAdapter activity;
    final Travel_Listing_Activity.SuggestionItem travelFilter;

    TravelFilterListener4(Travel_Listing_Activity.SuggestionItemAdapter travelListAdapter, Travel_Listing_Activity.SuggestionItem travelFilterHolder) {
        activity = travelListAdapter;
        travelFilter = travelFilterHolder;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // Mirrors the checked state onto the filter holder. This also fires when the button is
        // checked from code.
        if (b) {
            travelFilter.setChecked(true);
        } else {
            travelFilter.setChecked(false);
        }
    }
}

/*
 * Mirrors a checkbox into its travel filter suggestion.
 */
package com.albeto.app.screens;

import android.widget.CompoundButton;

class TravelFilterListener4 implements CompoundButton.OnCheckedChangeListener {
    final Travel_Listing_Activity.SuggestionItemAdapter adapter;
    final Travel_Listing_Activity.SuggestionItem travelFilter;

    TravelFilterListener4(Travel_Listing_Activity.SuggestionItemAdapter adapter, Travel_Listing_Activity.SuggestionItem travelFilter) {
        this.adapter = adapter;
        this.travelFilter = travelFilter;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Both branches store isChecked itself, so the item always matches the box.
        if (isChecked) {
            travelFilter.setChecked(true);
        } else {
            travelFilter.setChecked(false);
        }
    }
}

/*
 * Switches the travel listing into filter mode for one keyword chosen from the adapter. It stores
 * the keyword's value as cboxFilter, shows the filter front view and exit button, hides the back,
 * back-button and special category views, and sets the filter title.
 */
package com.albeto.app.screens;

import android.view.View;

/**
 * Applies the chosen keyword value as cboxFilter and updates the filter UI.
 */
final class LocationFilterCallback implements SelectionListener {
    final Travel_Listing_Activity.KeywordAdapter outer;
    final Travel_Listing_Activity.Keyword option;

    LocationFilterCallback(Travel_Listing_Activity.KeywordAdapter outer,
                           Travel_Listing_Activity.Keyword option) {
        this.outer = outer;
        this.option = option;
    }

    /**
     * The pos argument is ignored; the keyword comes from the option captured at construction.
     */
    @Override
    public void onSelected(int pos) {
        outer.activity.filterMode = 1;
        outer.activity.cboxFilter = option.getValue();
        outer.activity.exitBtnLayout.setVisibility(View.VISIBLE);
        outer.activity.frontLayout.setVisibility(View.VISIBLE);
        outer.activity.backLayout.setVisibility(View.GONE);
        outer.activity.bigTitleText.setText(outer.activity.resources.getString(R.string.travel_filter));
        outer.activity.backBtnLayout.setVisibility(View.GONE);
        outer.activity.backLayout.setVisibility(View.GONE);
        outer.activity.categorySpecialLayout.setVisibility(View.GONE);
        // Runs after filterMode, cboxFilter and all visibility changes are in place.
        outer.activity.updateFilterLabels();
    }
}

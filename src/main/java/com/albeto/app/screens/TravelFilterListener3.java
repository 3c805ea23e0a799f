/*
 * Applies a subcategory filter on Travel_Listing_Activity when an option is picked. It sets
 * filterMode to 1, stores the option's name as snameFilter, switches the layouts to the filter
 * view and refreshes the filter labels.
 */
package com.albeto.app.screens;

import android.view.View;

class TravelFilterListener3 implements SelectionListener {
    final Travel_Listing_Activity.SubcategoryAdapter outer;
    final Travel_Listing_Activity.Subcategory option;

    TravelFilterListener3(Travel_Listing_Activity.SubcategoryAdapter outer, Travel_Listing_Activity.Subcategory option) {
        this.outer = outer;
        this.option = option;
    }

    public void onSelected(int position) {
        String customSubcategory;
        outer.listingActivity.filterMode = 1;
        customSubcategory = option.getName();
        // All spaces are stripped, so a name such as "Day Trip" is stored as "DayTrip".
        customSubcategory = customSubcategory.replace(" ", "");
        outer.listingActivity.snameFilter = customSubcategory;
        // The exit button and front layout are shown, and the back layout, back button and special
        // category layout are hidden. The title becomes the travel filter label.
        outer.listingActivity.exitBtnLayout.setVisibility(View.VISIBLE);
        outer.listingActivity.frontLayout.setVisibility(View.VISIBLE);
        outer.listingActivity.backLayout.setVisibility(View.GONE);

        outer.listingActivity.bigTitleText.setText(outer.listingActivity.resources.getString(R.string.travel_filter));
        outer.listingActivity.backBtnLayout.setVisibility(View.GONE);

        outer.listingActivity.backLayout.setVisibility(View.GONE);
        outer.listingActivity.categorySpecialLayout.setVisibility(View.GONE);
        outer.listingActivity.updateFilterLabels();
    }
}

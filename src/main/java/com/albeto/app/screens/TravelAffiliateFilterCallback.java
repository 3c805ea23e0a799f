/*
 * Applies a chosen amenity filter on the affiliate travel listing. It stores the amenity code,
 * switches the screen to the filter front view, and refreshes the filter labels.
 */
package com.albeto.app.screens;
import android.view.View;

class TravelAffiliateFilterCallback implements SelectionListener {
    final Travel_Listing_Affliate_Activity.AmenityAdapter adapter;
    final Travel_Listing_Affliate_Activity.AmenityItem item;

    TravelAffiliateFilterCallback(Travel_Listing_Affliate_Activity.AmenityAdapter amenityAdapter, Travel_Listing_Affliate_Activity.AmenityItem amenityItem) {
        this.adapter = amenityAdapter;
        this.item = amenityItem;
    }

    @Override
    public void onSelected(int position) {
        this.adapter.outer.unusedCounter = 1;
        // The code is taken from the item this callback was built for; the position argument is
        // not used.
        this.adapter.outer.amenityCode = this.item.getCode();
        // Shows the exit and front layouts and hides the back, back-button and category-special
        // layouts.
        this.adapter.outer.exitLayout.setVisibility(View.VISIBLE);
        this.adapter.outer.frontLayout.setVisibility(View.VISIBLE);
        this.adapter.outer.backLayout.setVisibility(View.GONE);
        this.adapter.outer.bigTitle.setText(this.adapter.outer.resources.getString(R.string.travel_filter));
        this.adapter.outer.backBtnLayout.setVisibility(View.GONE);
        this.adapter.outer.backLayout.setVisibility(View.GONE);
        this.adapter.outer.categorySpecialLayout.setVisibility(View.GONE);
        // The refresh runs after the code is stored, so the labels reflect the new amenity.
        this.adapter.outer.refreshFilterLabels();
    }
}

/*
 * Selection callback for the suggestion category adapter. onSelected is empty, so picking any
 * position has no effect here.
 */
package com.albeto.app.screens;

class TravelListingCallback implements SelectionListener {
    final Travel_Listing_Activity.SuggestionCategoryAdapter adapter;

    TravelListingCallback(Travel_Listing_Activity.SuggestionCategoryAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onSelected(int position) {
    }
}

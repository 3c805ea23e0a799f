/*
 * SelectionListener bound to a Travel_Listing_Activity suggestion adapter; its onSelected callback
 * ignores the position and does nothing.
 */
package com.albeto.app.screens;

class TravelListingCallbackAdapter implements SelectionListener {
    final Travel_Listing_Activity.SuggestionItemAdapter adapter;

    TravelListingCallbackAdapter(Travel_Listing_Activity.SuggestionItemAdapter suggestionItemAdapter) {

        adapter = suggestionItemAdapter;
    }

    @Override
    public void onSelected(int position) {

    }
}

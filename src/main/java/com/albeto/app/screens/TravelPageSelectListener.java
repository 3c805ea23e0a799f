package com.albeto.app.screens;
import android.view.View;

class TravelPageSelectListener implements SelectionListener {
    final Travel_Listing_Activity.SortAdapter listing;
    final Travel_Listing_Activity.SortOption pageSource;

    TravelPageSelectListener(Travel_Listing_Activity.SortAdapter listing, Travel_Listing_Activity.SortOption pageSource) {
        this.listing = listing;
        this.pageSource = pageSource;
    }

    /**
     * The selected index is ignored; the sort key comes from pageSource.
     */
    @Override
    public void onSelected(int index) {
        listing.activity.sortBy = pageSource.getKey();
        // Clearing the list and resetting to page 1 before loading keeps results from the old sort
        // out of the new list.
        listing.activity.listings.clear();
        listing.activity.listingAdapter.notifyDataSetChanged();
        listing.activity.page = 1;
        listing.activity.updateFilterButtons();
        listing.activity.new ListingLoadTask().execute();
        listing.activity.noItemLayout.setVisibility(View.GONE);
        listing.activity.sortDialog.dismiss();
    }
}

/*
 * Sort option listener on the travel listing that applies the chosen sort key and restarts loading
 * from page 1.
 */
package com.albeto.app.screens;
import android.view.View;

class TravelPageSelectListener implements SelectionListener {
    final Travel_Listing_Activity.SortAdapter adapter;
    final Travel_Listing_Activity.SortOption option;

    TravelPageSelectListener(Travel_Listing_Activity.SortAdapter adapter, Travel_Listing_Activity.SortOption option) {
        this.adapter = adapter;
        this.option = option;
    }

    /**
     * The selected index is ignored; the sort key comes from option.
     */
    @Override
    public void onSelected(int index) {
        adapter.activity.sortBy = option.getKey();
        // Clearing and notifying first means the newly sorted results are not appended to the old
        // ones.
        adapter.activity.listings.clear();
        adapter.activity.listingAdapter.notifyDataSetChanged();
        adapter.activity.page = 1;
        adapter.activity.updateFilterButtons();
        adapter.activity.new ListingLoadTask().execute();
        // The empty-state layout is hidden while the new load runs.
        adapter.activity.noItemLayout.setVisibility(View.GONE);
        adapter.activity.sortDialog.dismiss();
    }
}

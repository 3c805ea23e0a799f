/*
 * Applies a chosen sort option to Travel_Listing_Affliate_Activity and reloads its listing from
 * the first page.
 */
package com.albeto.app.screens;

class SortSelectListener2 implements SelectionListener {
    private final Travel_Listing_Affliate_Activity.SortAdapter adapter;
    private final Travel_Listing_Affliate_Activity.SortOption item;

    SortSelectListener2(Travel_Listing_Affliate_Activity.SortAdapter adapter, Travel_Listing_Affliate_Activity.SortOption item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onSelected(int position) {
        adapter.activity.sortType = item.getValue();
        // The list is cleared and the adapter notified first, so the old rows disappear before the
        // new fetch starts.
        adapter.activity.bookingList.clear();
        adapter.activity.stayAdapter.notifyDataSetChanged();
        // The page is reset to 1 before the fetch starts, so loading begins at the first page.
        adapter.activity.page = 1;
        adapter.activity.refreshHeaderButtons();
        adapter.activity.new ListingFetchTask().execute();
        adapter.activity.sortDialog.dismiss();
    }
}

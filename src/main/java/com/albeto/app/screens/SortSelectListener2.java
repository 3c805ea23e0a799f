package com.albeto.app.screens;

/**
 * Applies the chosen sort and reloads the listing from the first page.
 */
class SortSelectListener2 implements SelectionListener {
    private final Travel_Listing_Affliate_Activity.SortAdapter holder;
    private final Travel_Listing_Affliate_Activity.SortOption item;

    SortSelectListener2(Travel_Listing_Affliate_Activity.SortAdapter holder, Travel_Listing_Affliate_Activity.SortOption item) {
        this.holder = holder;
        this.item = item;
    }

    @Override
    public void onSelected(int position) {
        holder.activity.sortType = item.getValue();
        // Old results are cleared and the adapter is told before loading, so the old sort's rows
        // do not stay mixed with the new ones.
        holder.activity.bookingList.clear();
        holder.activity.stayAdapter.notifyDataSetChanged();
        // Paging restarts at 1 for the new sort.
        holder.activity.page = 1;
        holder.activity.refreshHeaderButtons();
        holder.activity.new ListingFetchTask().execute();
        holder.activity.sortDialog.dismiss();
    }
}

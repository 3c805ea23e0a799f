package com.albeto.app.screens;

import android.view.View;

class TravelCategoryListener implements SelectionListener {
    final Travel_Listing_Activity.StarAdapter holder;
    final Travel_Listing_Activity.StarItem item;

    TravelCategoryListener(Travel_Listing_Activity.StarAdapter adapter, Travel_Listing_Activity.StarItem starItem) {
        holder = adapter;
        item = starItem;
    }

    /**
     * The index argument is ignored; the filter comes from the stored item. The method switches
     * the outer activity to category mode 1 and shows the front layout with the exit button.
     * updateFilterLabels runs only after starFilter is set.
     */
    @Override
    public void onSelected(int i) {

        holder.outer.filterMode = 1;
        String selected_category = item.getName();
        holder.outer.starFilter = selected_category;
        holder.outer.exitBtnLayout.setVisibility(View.VISIBLE);

        holder.outer.frontLayout.setVisibility(View.VISIBLE);
        holder.outer.backLayout.setVisibility(View.GONE);

        holder.outer.bigTitleText.setText(holder.outer.resources.getString(R.string.travel_filter));

        holder.outer.backBtnLayout.setVisibility(View.GONE);
        holder.outer.backLayout.setVisibility(View.GONE);
        holder.outer.categorySpecialLayout.setVisibility(View.GONE);

        holder.outer.updateFilterLabels();

    }

}

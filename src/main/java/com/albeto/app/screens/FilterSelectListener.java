/*
 * Applies a chosen travel category as the listing activity's filter, then switches the activity's
 * layouts to the filter view.
 */
package com.albeto.app.screens;
import android.view.View;

class FilterSelectListener implements SelectionListener {
    final Travel_Listing_Affliate_Activity.CategoryAdapter adapter;
    final Travel_Listing_Affliate_Activity.CategoryItem item;

    FilterSelectListener(Travel_Listing_Affliate_Activity.CategoryAdapter categoryAdapter, Travel_Listing_Affliate_Activity.CategoryItem categoryItem) {
        this.adapter = categoryAdapter;
        this.item = categoryItem;
    }

    @Override
    public void onSelected(int position) {
        this.adapter.activity.unusedCounter = 1;
        // Spaces are removed from the code, so "AB C" is stored as "ABC".
        String filterCode = this.item.getCode();
        String space = " ";
        String filterCodeClean = filterCode.replace(space, "");
        this.adapter.activity.categoryCode = filterCodeClean.replace(space, "");
        // The front and exit layouts are shown while the back and back-button layouts are hidden.
        this.adapter.activity.exitLayout.setVisibility(View.VISIBLE);
        this.adapter.activity.frontLayout.setVisibility(View.VISIBLE);
        this.adapter.activity.backLayout.setVisibility(View.GONE);
        this.adapter.activity.bigTitle.setText(this.adapter.activity.resources.getString(R.string.travel_filter));
        this.adapter.activity.backBtnLayout.setVisibility(View.GONE);
        this.adapter.activity.backLayout.setVisibility(View.GONE);
        // Called last, so the labels are refreshed after categoryCode and the title have been
        // updated. The position argument is ignored.
        this.adapter.activity.refreshFilterLabels();
    }
}

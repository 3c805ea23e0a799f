/*
 * SelectionListener for a category row on the travel listing. It puts the outer screen in
 * filterMode 1 with the chosen item's name as starFilter, and shows the front and exit layouts. It
 * hides the back, back-button and special-category layouts and sets the travel_filter title.
 */
package com.albeto.app.screens;

import android.view.View;

class TravelCategoryListener implements SelectionListener {
    final Travel_Listing_Activity.StarAdapter adapter;
    final Travel_Listing_Activity.StarItem item;

    TravelCategoryListener(Travel_Listing_Activity.StarAdapter adapter, Travel_Listing_Activity.StarItem starItem) {
        this.adapter = adapter;
        item = starItem;
    }

    @Override
    public void onSelected(int i) {

        adapter.outer.filterMode = 1;
        String selected_category = item.getName();
        adapter.outer.starFilter = selected_category;
        adapter.outer.exitBtnLayout.setVisibility(View.VISIBLE);

        adapter.outer.frontLayout.setVisibility(View.VISIBLE);
        adapter.outer.backLayout.setVisibility(View.GONE);

        adapter.outer.bigTitleText.setText(adapter.outer.resources.getString(R.string.travel_filter));

        adapter.outer.backBtnLayout.setVisibility(View.GONE);
        adapter.outer.backLayout.setVisibility(View.GONE);
        adapter.outer.categorySpecialLayout.setVisibility(View.GONE);

        // Runs last, after filterMode and starFilter have been set, so the labels reflect the new
        // selection.
        adapter.outer.updateFilterLabels();

    }

}

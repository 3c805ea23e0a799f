/*
 * When a special filter item is picked, records its code on the activity, switches the screen to
 * the filter front panel and refreshes the filter labels.
 */
package com.albeto.app.screens;

import android.view.View;

class AffiliateFilterCallback implements SelectionListener {

    final Travel_Listing_Affliate_Activity.SpecialItem filter;
    final Travel_Listing_Affliate_Activity.SpecialAdapter adapter;

    AffiliateFilterCallback(Travel_Listing_Affliate_Activity.SpecialAdapter adapter, Travel_Listing_Affliate_Activity.SpecialItem filter)
    {
        this.adapter = adapter;
        this.filter = filter;
    }

    @Override
    public void onSelected(int position) {
        adapter.activity.unusedCounter = 1;

        String categoryCode = filter.getCode();
        adapter.activity.specialCode = categoryCode;

        adapter.activity.exitLayout.setVisibility(View.VISIBLE);

        adapter.activity.frontLayout.setVisibility(View.VISIBLE);
        adapter.activity.backLayout.setVisibility(View.GONE);

        adapter.activity.bigTitle.setText(adapter.activity.resources.getString(R.string.travel_filter));
        adapter.activity.backBtnLayout.setVisibility(View.GONE);
        adapter.activity.backLayout.setVisibility(View.GONE);
        adapter.activity.categorySpecialLayout.setVisibility(View.GONE);

        // Runs last so the labels are rebuilt from the specialCode just stored.
        adapter.activity.refreshFilterLabels();
    }

}

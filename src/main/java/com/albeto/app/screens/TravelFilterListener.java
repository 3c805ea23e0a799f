/*
 * Applies a star filter chosen on the affiliate travel listing. It sets the activity's counter to
 * 1 and stores the item's value as starCode. It then switches from the back panel to the front
 * panel with its exit layout and filter title, hides the back button and special category layouts,
 * and refreshes the filter labels.
 */
package com.albeto.app.screens;

import android.view.View;

class TravelFilterListener implements SelectionListener {
    final Travel_Listing_Affliate_Activity.StarAdapter adapter;
    final Travel_Listing_Affliate_Activity.StarItem item;


    TravelFilterListener(Travel_Listing_Affliate_Activity.StarAdapter adapter,
        Travel_Listing_Affliate_Activity.StarItem item) {
        super();

        this.adapter = adapter;
        this.item = item;
    }


    @Override
    public void onSelected(int paramInt) {
        this.adapter.activity.unusedCounter = 1;
        String operator = this.item.getValue();
        this.adapter.activity.starCode = operator;
        this.adapter.activity.exitLayout.setVisibility(View.VISIBLE);
        this.adapter.activity.frontLayout.setVisibility(View.VISIBLE);
        this.adapter.activity.backLayout.setVisibility(View.GONE);
        this.adapter.activity.bigTitle
            .setText(this.adapter.activity.resources.getString(R.string.travel_filter));
        this.adapter.activity.backBtnLayout.setVisibility(View.GONE);
        this.adapter.activity.backLayout.setVisibility(View.GONE);
        this.adapter.activity.categorySpecialLayout.setVisibility(View.GONE);
        // Runs last, so the labels are rebuilt from the starCode stored above.
        this.adapter.activity.refreshFilterLabels();
    }
}

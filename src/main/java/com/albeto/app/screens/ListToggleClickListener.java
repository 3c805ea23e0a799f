/*
 * Switches a Travel_Listing_Affliate_Activity panel into its category view when tapped. It swaps
 * which control groups are visible and sets the big title to the localized category heading. It
 * then fills the given RecyclerView with a CategoryAdapter over the activity's categoryFilters,
 * shown as a vertical list.
 */
package com.albeto.app.screens;

import androidx.recyclerview.widget.LinearLayoutManager;
import android.view.View;

class ListToggleClickListener implements android.view.View.OnClickListener {
    final Travel_Listing_Affliate_Activity activity;
    final androidx.recyclerview.widget.RecyclerView recyclerView;

    ListToggleClickListener(Travel_Listing_Affliate_Activity activity, androidx.recyclerview.widget.RecyclerView recyclerView) {
        this.activity = activity;
        this.recyclerView = recyclerView;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(android.view.View v) {
        // This hides the front and exit controls and shows
        // the back controls.
        this.activity.frontLayout.setVisibility(View.GONE);
        this.activity.exitLayout.setVisibility(View.GONE);
        this.activity.backLayout.setVisibility(View.VISIBLE);
        this.activity.backBtnLayout.setVisibility(View.VISIBLE);
        this.activity.bigTitle.setText(this.activity.resources.getString(R.string.travel_filter_category));

        // A new adapter and layout manager are set on every tap, replacing whatever the recycler
        // showed before. Repeated taps therefore rebuild the list from categoryFilters as it
        // stands at that moment.
        Travel_Listing_Affliate_Activity.CategoryAdapter adapter = this.activity.new CategoryAdapter(this.activity.activityContext, this.activity.categoryFilters);
        this.recyclerView.setAdapter(adapter);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this.activity.activityContext));
    }
}

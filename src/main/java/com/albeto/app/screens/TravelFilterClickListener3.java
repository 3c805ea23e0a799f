/*
 * Switches the filter panel of Travel_Listing_Affliate_Activity from its front view to its back
 * view and fills the given RecyclerView with the filter list that matches searchBy. "stay" shows
 * starFilters through StarAdapter. "eat", "play" and any other value show subcategoryFilters
 * through SubcategoryAdapter, and they differ only in the title.
 */
package com.albeto.app.screens;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

class TravelFilterClickListener3 implements View.OnClickListener {
    final RecyclerView recyclerView;
    final Travel_Listing_Affliate_Activity listingActivity;

    TravelFilterClickListener3(Travel_Listing_Affliate_Activity listingActivity, RecyclerView recyclerView) {
        this.listingActivity = listingActivity;
        this.recyclerView = recyclerView;
    }

    @Override
    public void onClick(View view) {
        // The front and exit layouts are hidden and the back and back-button layouts shown before
        // the list is built.
        this.listingActivity.exitLayout.setVisibility(View.GONE);
        this.listingActivity.frontLayout.setVisibility(View.GONE);
        this.listingActivity.backLayout.setVisibility(View.VISIBLE);
        this.listingActivity.backBtnLayout.setVisibility(View.VISIBLE);
        // searchBy must not be null, because equals is called on it; the match is exact and
        // case-sensitive.
        if (this.listingActivity.searchBy.equals("eat")) {
            this.listingActivity.bigTitle.setText(this.listingActivity.resources.getString(R.string.travel_filter_cuisine));
            // A new adapter and layout manager are created on every click, so the list reflects
            // the filter data at that moment.
            this.recyclerView.setAdapter(this.listingActivity.new SubcategoryAdapter(this.listingActivity.activityContext, this.listingActivity.subcategoryFilters));
            this.recyclerView.setLayoutManager(new LinearLayoutManager(this.listingActivity.activityContext));
        } else if (this.listingActivity.searchBy.equals("play")) {
            this.listingActivity.bigTitle.setText(this.listingActivity.resources.getString(R.string.travel_filter_subcategory));
            this.recyclerView.setAdapter(this.listingActivity.new SubcategoryAdapter(this.listingActivity.activityContext, this.listingActivity.subcategoryFilters));
            this.recyclerView.setLayoutManager(new LinearLayoutManager(this.listingActivity.activityContext));
        } else if (this.listingActivity.searchBy.equals("stay")) {
            this.listingActivity.bigTitle.setText(this.listingActivity.resources.getString(R.string.travel_filter_class));
            this.recyclerView.setAdapter(this.listingActivity.new StarAdapter(this.listingActivity.activityContext, this.listingActivity.starFilters));
            this.recyclerView.setLayoutManager(new LinearLayoutManager(this.listingActivity.activityContext));
        } else {
            this.listingActivity.bigTitle.setText(this.listingActivity.resources.getString(R.string.travel_filter_subcategory));
            this.recyclerView.setAdapter(this.listingActivity.new SubcategoryAdapter(this.listingActivity.activityContext, this.listingActivity.subcategoryFilters));
            this.recyclerView.setLayoutManager(new LinearLayoutManager(this.listingActivity.activityContext));
        }
    }
}

/*
 * Click handler that toggles a travel suggestion category open or closed. It keeps the category's
 * expanded flag, the list visibility and the arrow icon in step.
 */
package com.albeto.app.screens;

import android.view.View;

class TravelExpandToggleClickListener implements View.OnClickListener {
    final Travel_Listing_Activity.SuggestionCategoryAdapter adapter;
    final Travel_Listing_Activity.SuggestionCategory category;
    final Travel_Listing_Activity.SuggestionCategoryAdapter.SuggestionCategoryHolder holder;

    TravelExpandToggleClickListener(Travel_Listing_Activity.SuggestionCategoryAdapter adapter, Travel_Listing_Activity.SuggestionCategory category, Travel_Listing_Activity.SuggestionCategoryAdapter.SuggestionCategoryHolder holder) {
        this.adapter = adapter;
        this.category = category;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // When closed: show the list, set the flag and point the arrow down.
        if (!this.category.isExpanded()) {
            this.holder.listLayout.setVisibility(View.VISIBLE);
            this.category.setExpanded(true);
            this.holder.arrow.setImageResource(R.drawable.arrow_bottom);
        }
        else if (this.category.isExpanded()) {
            this.holder.listLayout.setVisibility(View.GONE);
            this.category.setExpanded(false);
            this.holder.arrow.setImageResource(R.drawable.arrow_right);
        }
    }
}

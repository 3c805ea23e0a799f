package com.albeto.app.screens;

import android.view.View;

class AffiliateFilterCallback implements SelectionListener {

    final Travel_Listing_Affliate_Activity.SpecialItem filter;
    final Travel_Listing_Affliate_Activity.SpecialAdapter holder;

    AffiliateFilterCallback(Travel_Listing_Affliate_Activity.SpecialAdapter holder, Travel_Listing_Affliate_Activity.SpecialItem filter)
    {
        this.holder = holder;
        this.filter = filter;
    }

    @Override
    public void onSelected(int position) {
        // unusedCounter is reset to 1 whenever a special category is picked.
        holder.activity.unusedCounter = 1;

        // The picked item's code becomes the active special filter.
        String categoryCode = filter.getCode();
        holder.activity.specialCode = categoryCode;

        holder.activity.exitLayout.setVisibility(View.VISIBLE);

        // Shows the front layout and hides the back panel, back button and category list.
        holder.activity.frontLayout.setVisibility(View.VISIBLE);
        holder.activity.backLayout.setVisibility(View.GONE);

        holder.activity.bigTitle.setText(holder.activity.resources.getString(R.string.travel_filter));
        holder.activity.backBtnLayout.setVisibility(View.GONE);
        holder.activity.backLayout.setVisibility(View.GONE);
        holder.activity.categorySpecialLayout.setVisibility(View.GONE);

        // Labels are refreshed last, after specialCode is set, so they show the new choice.
        holder.activity.refreshFilterLabels();
    }

}

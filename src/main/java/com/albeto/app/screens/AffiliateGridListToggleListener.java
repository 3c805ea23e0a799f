/*
 * Flips the affiliate listing between grid and list layout on each click, swapping the button icon
 * to the other layout's symbol. It then builds a new StayAdapter with the current flag and calls
 * setupResultList so the list shows the new layout.
 */
package com.albeto.app.screens;

import android.view.View;

class AffiliateGridListToggleListener implements View.OnClickListener {
    final Travel_Listing_Affliate_Activity activity;

    AffiliateGridListToggleListener(Travel_Listing_Affliate_Activity travel_Listing_Affliate_Activity) {
        this.activity = travel_Listing_Affliate_Activity;
    }

    @Override
    public void onClick(View view) {
        if (this.activity.gridView) {
            this.activity.gridView = false;
            this.activity.viewToggleButton.setImageResource(R.drawable.ic_grid);
        } else {
            this.activity.gridView = true;
            this.activity.viewToggleButton.setImageResource(R.drawable.ic_list);
        }
        // The layout flag reaches the adapter only through its constructor, so the adapter is
        // rebuilt after each flip; setupResultList must follow or the old adapter stays attached.
        this.activity.stayAdapter = this.activity.new StayAdapter(this.activity.activityContext, this.activity.bookingList, this.activity.gridView);
        this.activity.setupResultList();
    }
}

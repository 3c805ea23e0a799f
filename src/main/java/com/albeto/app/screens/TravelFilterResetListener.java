/*
 * Returns the travel filter panel to its front page. The exit button and front layout show, the
 * back layout and back button hide, the title resets, and then the filter labels refresh.
 */
package com.albeto.app.screens;

import android.view.View;

class TravelFilterResetListener implements View.OnClickListener {
    final Travel_Listing_Activity activity;

    TravelFilterResetListener(Travel_Listing_Activity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.exitBtnLayout.setVisibility(View.VISIBLE);
        activity.frontLayout.setVisibility(View.VISIBLE);
        activity.backLayout.setVisibility(View.GONE);
        activity.bigTitleText.setText(activity.resources.getString(R.string.travel_filter));
        activity.backBtnLayout.setVisibility(View.GONE);
        activity.backLayout.setVisibility(View.GONE);
        activity.updateFilterLabels();

    }
}

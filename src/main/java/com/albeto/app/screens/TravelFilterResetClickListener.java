package com.albeto.app.screens;

import android.view.View;

/**
 * Listener that returns the filter popup window to its front page
 */
class TravelFilterResetClickListener implements View.OnClickListener {
    final Travel_Listing_Affliate_Activity activity;

    TravelFilterResetClickListener(Travel_Listing_Affliate_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Reset the UI to its default state
        activity.exitLayout.setVisibility(View.VISIBLE);
        // The front page and exit button become visible and the back page and back button are
        // hidden, leaving only the front page.
        activity.frontLayout.setVisibility(View.VISIBLE);
        activity.backLayout.setVisibility(View.GONE);
        // The title goes back to the general filter string.
        activity.bigTitle.setText(activity.resources.getString(R.string.travel_filter));
        activity.backBtnLayout.setVisibility(View.GONE);
        activity.backLayout.setVisibility(View.GONE);

        // Refresh the filter labels
        activity.refreshFilterLabels();
    }
}

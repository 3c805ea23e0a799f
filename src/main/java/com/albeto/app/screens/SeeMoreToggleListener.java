/*
 * Expands or collapses the video description. loadingMore is true while the description is shown,
 * and each click flips it along with the description's visibility and the see more or see less
 * label.
 */
package com.albeto.app.screens;

import android.view.View;

/**
 * See More toggle.
 * Toggles the loadingMore flag, updates text visibility and text label.
 */
final class SeeMoreToggleListener implements View.OnClickListener {
    final TravelVideoFragment fragment;

    SeeMoreToggleListener(TravelVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        if (fragment.loadingMore) {
            fragment.descriptionText.setVisibility(View.GONE);
            // In the collapsed state an ellipsis is appended to the resource text.
            fragment.seeMoreText.setText(fragment.resources.getString(R.string.travel_see_more) + "...");
            fragment.loadingMore = false;
        } else {
            fragment.descriptionText.setVisibility(View.VISIBLE);
            fragment.seeMoreText.setText(fragment.resources.getString(R.string.travel_see_less));
            fragment.loadingMore = true;
        }
    }
}

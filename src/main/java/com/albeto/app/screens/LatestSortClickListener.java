/*
 * Switches travel reviews to latest-first by storing "latest" in the fragment's sortOrder and
 * starting a new ReviewListTask with it.
 */
package com.albeto.app.screens;

import android.view.View;

class LatestSortClickListener implements View.OnClickListener {
    final TravelReviewFragment owner;

    LatestSortClickListener(TravelReviewFragment fragment) {
        owner = fragment;
    }
    @Override
    public void onClick(View view) {
        owner.sortOrder = "latest";
        owner.new ReviewListTask(owner.sortOrder).execute();
    }
}

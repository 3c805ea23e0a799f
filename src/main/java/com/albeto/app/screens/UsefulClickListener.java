/*
 * Handles the "useful" sort button on the travel reviews page.
 */
package com.albeto.app.screens;

import android.view.View;

class UsefulClickListener implements View.OnClickListener {
    final TravelReviewFragment reviewPage;

    UsefulClickListener(TravelReviewFragment reviewPage) {
        this.reviewPage = reviewPage;
    }

    @Override
    public void onClick(View v) {
        // The sort key is stored on the fragment before the review list task is started with that
        // same value.
        reviewPage.sortOrder = "useful";
        reviewPage.new ReviewListTask(reviewPage.sortOrder).execute();
    }
}

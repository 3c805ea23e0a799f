/*
 * Sets the review fragment's sort to "latest" and starts a new review list task with that order.
 * The field is set first so the fragment keeps the choice.
 */
package com.albeto.app.screens;

import android.view.View;

class LatestSortClickListener2 implements View.OnClickListener {

    final TravelReviewFragment2 fragment;

    LatestSortClickListener2(TravelReviewFragment2 fragment) {
        this.fragment = fragment;
    }


    @Override
    public void onClick(View view) {
        fragment.sortOrder = "latest";
        fragment.new ReviewListTask(fragment.sortOrder).execute();
    }
}

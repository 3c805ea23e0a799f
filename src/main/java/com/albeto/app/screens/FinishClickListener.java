/*
 * Closes the review screen by calling finish on it when the bound view is tapped.
 */
package com.albeto.app.screens;

import android.view.View;

class FinishClickListener implements View.OnClickListener {

    final EC_MyReview review;

    FinishClickListener(EC_MyReview eC_MyReview) {
        this.review = eC_MyReview;
    }

    @Override
    public void onClick(View view) {
        review.finish();
    }
}

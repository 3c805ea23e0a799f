/*
 * Passes a click on the order details review screen to its submitReviews method, which does all
 * the work; the listener keeps no state besides that screen.
 */
package com.albeto.app.screens;

import android.view.View;

class OrderReviewClickListener implements android.view.View.OnClickListener {

    final EC_OrderDetails_Review review;

    OrderReviewClickListener(EC_OrderDetails_Review ecOrderDetailsReview) {
        review = ecOrderDetailsReview;
    }

    @Override
    public void onClick(View view) {
        review.submitReviews();
    }
}

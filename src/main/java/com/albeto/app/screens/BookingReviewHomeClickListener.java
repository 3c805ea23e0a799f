/*
 * Returns from the booking review screen to Home_C3 when the attached view is clicked.
 */
package com.albeto.app.screens;

import android.content.Intent;
import android.view.View;

class BookingReviewHomeClickListener implements View.OnClickListener {
    final Dashboard_BookingHotel_See_Review reviewScreen;

    BookingReviewHomeClickListener(Dashboard_BookingHotel_See_Review reviewScreen) {
        this.reviewScreen = reviewScreen;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(reviewScreen.activityContext, Home_C3.class);
        // CLEAR_TOP with SINGLE_TOP brings an existing Home_C3 forward and drops the screens above
        // it, rather than stacking a new copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        reviewScreen.startActivity(intent);
    }
}

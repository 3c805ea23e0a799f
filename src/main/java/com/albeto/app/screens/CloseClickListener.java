/*
 * Closes the review screen it was built with by calling finish() on it when the view is tapped.
 */
package com.albeto.app.screens;

class CloseClickListener implements android.view.View.OnClickListener {
    final Dashboard_BookingHotel_See_Review review;

    CloseClickListener(Dashboard_BookingHotel_See_Review review) {
        this.review = review;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(android.view.View v) {
        this.review.finish();
    }
}

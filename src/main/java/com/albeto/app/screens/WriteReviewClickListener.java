/*
 * Clears the photos chosen for a hotel review. It empties selectedImages, hides the remove and
 * change buttons, shows the add button and sets a fresh horizontal ReviewImageAdapter over the
 * list.
 */
package com.albeto.app.screens;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

class WriteReviewClickListener implements View.OnClickListener {
    final Dashboard_BookingHotel_Write_Review review;

    WriteReviewClickListener(Dashboard_BookingHotel_Write_Review review) {
        this.review = review;
    }

    @Override
    public void onClick(View v) {

            review.selectedImages.clear();
            review.removePhotoButton.setVisibility(View.GONE);
            review.changePhotoButton.setVisibility(View.GONE);
            review.addPhotoButton.setVisibility(View.VISIBLE);
            review.imageRecycler.setVisibility(View.VISIBLE);
            // The adapter is built over the same selectedImages list that was just cleared, so it
            // starts with no items.
            review.imageRecycler.setAdapter(review.new ReviewImageAdapter(review.baseContext, review.selectedImages));
            review.imageRecycler.setLayoutManager(new LinearLayoutManager(review.baseContext, LinearLayoutManager.HORIZONTAL, false));

            // The uploaded image reference is cleared together with the list, so the review is sent without it.
            review.reviewImageUrl = "";

        }
}

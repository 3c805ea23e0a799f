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

            // Clears the chosen photos and resets the buttons so only the add button shows.
            review.photos.clear();
            review.removePhotoButton.setVisibility(View.GONE);
            review.changePhotoButton.setVisibility(View.GONE);
            review.addPhotoButton.setVisibility(View.VISIBLE);
            review.imageRecycler.setVisibility(View.VISIBLE);
            // A fresh adapter is built over the emptied list and laid out horizontally.
            review.imageRecycler.setAdapter(review.new ReviewPhotoAdapter(review.context, review.photos));
            review.imageRecycler.setLayoutManager(new LinearLayoutManager(review.context, LinearLayoutManager.HORIZONTAL, false));

            // photoPath is cleared together with the list, so both hold no photo.
            review.photoPath = "";

        }
}

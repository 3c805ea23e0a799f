/*
 * Removes every picked review photo and returns the photo controls to the add-only state.
 */
package com.albeto.app.screens;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

class ReviewListResetListener implements View.OnClickListener {
    final Travel_Write_Review review;

    ReviewListResetListener(Travel_Write_Review travelWriteReview) {
        this.review =travelWriteReview;
    }

    @Override
    public void onClick(View view) {
        // imageUris is cleared first, so the new ImageAdapter built from it shows an empty strip;
        // the remove and change buttons hide and the add button shows.
        this.review.imageUris.clear();
        this.review.removePhotoButton.setVisibility(View.GONE);
        this.review.changePhotoButton.setVisibility(View.GONE);
        this.review.addPhotoButton.setVisibility(View.VISIBLE);
        this.review.imageRecycler.setVisibility(View.VISIBLE);
        this.review.imageRecycler.setAdapter(this.review.new ImageAdapter(this.review, this.review.imageUris));
        this.review.imageRecycler.setLayoutManager(new LinearLayoutManager(this.review, RecyclerView.HORIZONTAL, false));
        // reviewImage is emptied so the previously chosen image value is dropped.
        this.review.reviewImage="";
    }
}

/*
 * Opens SliderImage_Activity for a review image. The adapter's full image and thumbnail URL lists
 * go in as string-array extras. The title, the date and the tapped position go in a Bundle. The
 * activity is started from the fragment, with its host activity as context. The position is fixed
 * when the listener is built, so each image view needs its own listener.
 */
package com.albeto.app.screens;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class ImageSliderClickListener implements View.OnClickListener {
    final TravelReviewFragment.ReviewAdapter.ReviewImageAdapter imageAdapter;
    final int position;

    ImageSliderClickListener(TravelReviewFragment.ReviewAdapter.ReviewImageAdapter reviewImageAdapter, int position) {
        this.imageAdapter = reviewImageAdapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Intent sliderImage = new Intent(this.imageAdapter.adapter.fragment.getActivity(), SliderImage_Activity.class);
        sliderImage.putStringArrayListExtra("image_url", this.imageAdapter.imageUrls);
        sliderImage.putStringArrayListExtra("thumbnail_url", this.imageAdapter.thumbnailUrls);
        Bundle bundle = new Bundle();
        bundle.putString("title", this.imageAdapter.title);
        bundle.putString("date", this.imageAdapter.date);
        bundle.putInt("position", this.position);
        sliderImage.putExtras(bundle);
        this.imageAdapter.adapter.fragment.startActivity(sliderImage);
    }
}

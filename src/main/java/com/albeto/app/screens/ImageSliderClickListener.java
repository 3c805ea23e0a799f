package com.albeto.app.screens;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class ImageSliderClickListener implements View.OnClickListener {
    final TravelReviewFragment.ReviewAdapter.ReviewImageAdapter holder;
    final int position;

    ImageSliderClickListener(TravelReviewFragment.ReviewAdapter.ReviewImageAdapter reviewImageAdapter, int position) {
        this.holder = reviewImageAdapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // Opens SliderImage_Activity at the tapped image; position is fixed when the listener is
        // created, so it must index into both URL lists.
        Intent sliderImage = new Intent(this.holder.adapter.fragment.getActivity(), SliderImage_Activity.class);
        sliderImage.putStringArrayListExtra("image_url", this.holder.imageUrls);
        sliderImage.putStringArrayListExtra("thumbnail_url", this.holder.thumbnailUrls);
        // Title, date and position go in one Bundle merged into the intent extras.
        Bundle bundle = new Bundle();
        bundle.putString("title", this.holder.title);
        bundle.putString("date", this.holder.date);
        bundle.putInt("position", this.position);
        sliderImage.putExtras(bundle);
        this.holder.adapter.fragment.startActivity(sliderImage);
    }
}

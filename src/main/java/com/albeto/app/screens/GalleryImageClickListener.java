/*
 * Click handler for one thumbnail in a review's image strip that opens SliderImage_Activity,
 * passing the full image and thumbnail URL lists along with the review title and date.
 */
package com.albeto.app.screens;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class GalleryImageClickListener
    implements android.view.View.OnClickListener
{

    @Override
    public void onClick(View view)
    {
        Intent intent = new Intent(imageAdapter.reviewAdapter.fragment.getActivity(), SliderImage_Activity.class);
        intent.putStringArrayListExtra("image_url", imageAdapter.images);
        intent.putStringArrayListExtra("thumbnail_url", imageAdapter.thumbnails);
        Bundle bundle = new Bundle();
        bundle.putString("title", imageAdapter.title);
        bundle.putString("date", imageAdapter.updatedDate);
        // position is the index this listener was built with, matching the tapped entry in both
        // URL lists.
        bundle.putInt("position", position);
        intent.putExtras(bundle);
        imageAdapter.reviewAdapter.fragment.startActivity(intent);
    }

    final TravelReviewFragment2.ReviewAdapter.ImageAdapter imageAdapter;
    final int position;

    GalleryImageClickListener(TravelReviewFragment2.ReviewAdapter.ImageAdapter imageAdapter, int index)
    {
        this.imageAdapter = imageAdapter;
        position = index;
    }
}

package com.albeto.app.screens;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * Opens SliderImage_Activity at the tapped image, passing the whole gallery's image and thumbnail
 * lists.
 */
class GalleryImageClickListener
    implements android.view.View.OnClickListener
{

    @Override
    public void onClick(View view)
    {
        Intent intent = new Intent(imagelist.reviewAdapter.fragment.getActivity(), SliderImage_Activity.class);
        intent.putStringArrayListExtra("image_url", imagelist.images);
        intent.putStringArrayListExtra("thumbnail_url", imagelist.thumbnails);
        Bundle bundle = new Bundle();
        bundle.putString("title", imagelist.title);
        bundle.putString("date", imagelist.updatedDate);
        // position is the adapter index captured when the listener was built, and it sets the
        // starting image.
        bundle.putInt("position", position);
        intent.putExtras(bundle);
        imagelist.reviewAdapter.fragment.startActivity(intent);
    }

    final TravelReviewFragment2.ReviewAdapter.ImageAdapter imagelist;
    final int position;

    GalleryImageClickListener(TravelReviewFragment2.ReviewAdapter.ImageAdapter imageadapter, int index)
    {
        imagelist = imageadapter;
        position = index;
    }
}

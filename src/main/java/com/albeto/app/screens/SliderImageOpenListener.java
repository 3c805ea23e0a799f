/*
 * Click listener for one image in TravelPhotoFragment's review adapter that opens
 * SliderImage_Travel_User. It passes the fragment's imageUrls as both the full and thumbnail
 * lists, its descriptions and placeName, and the position captured when the listener was created.
 */
package com.albeto.app.screens;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class SliderImageOpenListener implements View.OnClickListener {
    final TravelPhotoFragment.ReviewImageAdapter adapter;
    final int position;

    @Override
    public void onClick(final View view) {
        final Intent intent = new Intent(this.adapter.fragment.getActivity(), SliderImage_Travel_User.class);
        intent.putStringArrayListExtra("image_url", this.adapter.fragment.imageUrls);
        intent.putStringArrayListExtra("thumbnail_url", this.adapter.fragment.imageUrls);
        intent.putStringArrayListExtra("description_array", this.adapter.fragment.descriptions);
        final Bundle extras = new Bundle();
        extras.putString("title", this.adapter.fragment.placeName);
        extras.putString("date", "0");
        // The position is fixed at construction, so the listener must be recreated when its row is
        // rebound to another image.
        extras.putInt("position", this.position);
        intent.putExtras(extras);
        this.adapter.fragment.startActivity(intent);
    }

    SliderImageOpenListener(final TravelPhotoFragment.ReviewImageAdapter adapter, final int position) {
        this.adapter = adapter;
        this.position = position;
    }
}

/*
 * Click handler on a review image that opens SliderImage_Activity. The intent carries the
 * adapter's two URL lists, a fixed title, an empty date and the tapped position. The activity is
 * started through the adapter's outer screen.
 */
package com.albeto.app.screens;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class ReviewImageClickListener implements View.OnClickListener {
    final Dashboard_BookingHotel_See_Review.ImageAdapter adapter;
    final int position;

    ReviewImageClickListener(Dashboard_BookingHotel_See_Review.ImageAdapter imageAdapter, int position) {
        adapter = imageAdapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(adapter.context, SliderImage_Activity.class);
        intent.putStringArrayListExtra("image_url", adapter.thumbnailUrlList);
        intent.putStringArrayListExtra("thumbnail_url", adapter.imageUrlList);
        Bundle bundle = new Bundle();
        bundle.putString("title", "Image from review");
        bundle.putString("date", "");
        bundle.putInt("position", position);
        intent.putExtras(bundle);
        adapter.outer.startActivity(intent);
    }
}

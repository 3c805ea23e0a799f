/*
 * Picasso callback for EC_Home header pager images that retries a failed load with caches
 * bypassed.
 */
package com.albeto.app.screens;

import android.widget.ImageView;

/**
 * onSuccess does nothing. Only onError() acts, by requesting imageUrl again into the same imageView.
 */
class ImageLoadCallback4 implements com.squareup.picasso.Callback {
    final EC_Home.HeaderPagerAdapter adapter;
    final String imageUrl;
    final ImageView imageView;
    ImageLoadCallback4(EC_Home.HeaderPagerAdapter pagerAdapter, String url, ImageView view) {
        adapter = pagerAdapter;
        imageUrl = url;
        imageView = view;
    }
    @Override
    public void onError() {
        // Reload the image without any caching
        com.squareup.picasso.RequestCreator creator = com.squareup.picasso.Picasso.with(adapter.context).load(imageUrl);
        // fit sizes the image to imageView's bounds and centerInside scales it to lie wholly
        // inside them, keeping its aspect ratio.
        creator.fit();
        creator.centerInside();
        creator.placeholder(R.drawable.img_placeholder);
        // If the retry fails too, progress_animation is shown and nothing retries again, since
        // this request carries no callback.
        creator.error(R.drawable.progress_animation);
        creator.memoryPolicy(com.squareup.picasso.MemoryPolicy.NO_CACHE);
        creator.networkPolicy(com.squareup.picasso.NetworkPolicy.NO_CACHE);
        creator.into(imageView);
    }
    @Override
    public void onSuccess() {

    }
}

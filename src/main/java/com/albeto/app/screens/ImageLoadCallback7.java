/*
 * Picasso callback for a product image: when a load fails it tries the same URL again into the
 * same ImageView, and a successful load needs no further work.
 */
package com.albeto.app.screens;

import android.widget.ImageView;

class ImageLoadCallback7 implements com.squareup.picasso.Callback {
    final ImageView imageView;
    final EC_Product_Details.ProductImage source;
    final EC_Product_Details.ProductImageHolder holder;

    ImageLoadCallback7(EC_Product_Details.ProductImageHolder productImageHolder, EC_Product_Details.ProductImage imageSource, ImageView imageView) {
        this.holder = productImageHolder;
        this.source = imageSource;
        this.imageView = imageView;
    }

    @Override
    public void onError() {
        // The retry is a new request built from the image source's URL with the holder's context,
        // fitted and centre-cropped, with its own placeholder and error drawables.
        com.squareup.picasso.RequestCreator load = com.squareup.picasso.Picasso.with(this.holder.context).load(this.source.getUrl());
        load.fit();
        load.centerCrop();
        load.placeholder(R.drawable.img_placeholder);
        load.error(R.drawable.progress_animation);
        // Both policies skip the caches, so the retry goes to the network for fresh data instead
        // of reusing a cached copy.
        load.memoryPolicy(com.squareup.picasso.MemoryPolicy.NO_CACHE, new com.squareup.picasso.MemoryPolicy[0]);
        load.networkPolicy(com.squareup.picasso.NetworkPolicy.NO_CACHE, new com.squareup.picasso.NetworkPolicy[0]);
        load.into(this.imageView);
    }

    @Override
    public void onSuccess() {
    }
}

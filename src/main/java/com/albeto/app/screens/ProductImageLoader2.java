/*
 * Picasso callback for a product image: on a failed load it retries the first product image into
 * the same ImageView with caching turned off, and on success it does nothing.
 */
package com.albeto.app.screens;

import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Callback;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.MemoryPolicy;

class ProductImageLoader2 implements Callback {
    private final EC_Product_Details details;
    private final ImageView imageView;

    ProductImageLoader2(EC_Product_Details details, ImageView imageView) {
        this.details = details;
        this.imageView = imageView;
    }

    // Reloads the first product image without any caching
    @Override
    public void onError() {

        // Needs at least one entry in details.productImages, because the URL always comes from index 0.
        RequestCreator request = Picasso.with(details.activityContext).load(details.productImages.get(0).getUrl());
        // fit() waits until the ImageView is measured, then centerCrop fills it without
        // stretching.
        request.fit();
        request.centerCrop();
        request.placeholder(R.drawable.img_placeholder);
        request.error(R.drawable.progress_animation);
        // Both policies skip cache lookups, so the retry bypasses the memory and disk caches.
        request.memoryPolicy(MemoryPolicy.NO_CACHE);
        request.networkPolicy(NetworkPolicy.NO_CACHE);

        // No callback is passed here, so a second failure just shows the error drawable and does
        // not come back into onError.
        request.into(imageView);
    }

    @Override
    public void onSuccess() {

    }
}

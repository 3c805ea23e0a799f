/*
 * Picasso callback for a full-size product image. On failure it reloads the same image URL into
 * the held PhotoView with both caches bypassed, fitted and centre-cropped. Success does nothing.
 */
package com.albeto.app.screens;

import com.github.chrisbanes.photoview.PhotoView;

class ProductImageLoadCallback3 implements com.squareup.picasso.Callback {
    final EC_Product_Details.FullImagePagerAdapter owner;
    final EC_Product_Details.ProductImage item;
    final PhotoView photo;

    ProductImageLoadCallback3(EC_Product_Details.FullImagePagerAdapter owner, EC_Product_Details.ProductImage image, PhotoView photoView) {
        this.owner = owner;
        this.item = image;
        this.photo = photoView;
    }

    // On a failed load, request the image again bypassing the caches
    @Override
    public void onError() {

        com.squareup.picasso.RequestCreator request = com.squareup.picasso.Picasso.with(owner.context).load(item.getImageUrl());

        // fit() waits for the view's measured size and centerCrop() fills it, cropping any
        // overflow. The placeholder shows while loading, and progress_animation is used as the
        // error image.
        request.fit();
        request.centerCrop();
        request.placeholder(R.drawable.img_placeholder);
        request.error(R.drawable.progress_animation);
        request.memoryPolicy(com.squareup.picasso.MemoryPolicy.NO_CACHE, new com.squareup.picasso.MemoryPolicy[0]);
        request.networkPolicy(com.squareup.picasso.NetworkPolicy.NO_CACHE, new com.squareup.picasso.NetworkPolicy[0]);
        // No callback is passed here, so a second failure ends with the error drawable instead of
        // repeating onError.
        request.into(photo);
    }

    @Override
    public void onSuccess() {
    }
}

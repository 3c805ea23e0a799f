/*
 * Picasso callback for a pager image: success does nothing, and on failure it starts one fresh
 * load of the same image URL into the same view with the same placeholder.
 */
package com.albeto.app.screens;

import android.widget.ImageView;

class ImageLoadCallback5 implements com.squareup.picasso.Callback {
    final ImageView imageView;
    final PromoDetails_v2.FeaturedImage item;
    final PromoDetails_v2.PopupImagePagerAdapter adapter;

    ImageLoadCallback5(PromoDetails_v2.PopupImagePagerAdapter adapter, PromoDetails_v2.FeaturedImage image, ImageView view) {
        this.adapter = adapter;
        this.item = image;
        this.imageView = view;
    }

    @Override
    public void onSuccess() {
    }

    // retry the load without any cache when the first attempt fails
    @Override
    public void onError() {
        com.squareup.picasso.RequestCreator request= com.squareup.picasso.Picasso.with(this.adapter.context).load(this.item.getImageUrl());
        request.fit();
        request.centerCrop();
        request.placeholder(R.drawable.img_placeholder);
        request.error(R.drawable.progress_animation);
        // The empty arrays fill the varargs slot for extra policies; NO_CACHE for both memory and
        // network makes the retry skip any cached copy. The retry passes no callback, so a second
        // failure leaves the error drawable shown rather than retrying again.
        request.memoryPolicy(com.squareup.picasso.MemoryPolicy.NO_CACHE, new com.squareup.picasso.MemoryPolicy[0]);
        request.networkPolicy(com.squareup.picasso.NetworkPolicy.NO_CACHE, new com.squareup.picasso.NetworkPolicy[0]);
        request.into(this.imageView);
    }
}

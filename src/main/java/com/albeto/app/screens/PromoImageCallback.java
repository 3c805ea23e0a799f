package com.albeto.app.screens;

import android.widget.ImageView;

/**
 * onSuccess does nothing. Only onError() acts, by requesting the featured image URL again into the same
 * imageView.
 */
class PromoImageCallback implements com.squareup.picasso.Callback {
    final PromoDetails_v2.PromoImagePagerAdapter adapter;
    final ImageView imageView;
    final PromoDetails_v2.FeaturedImage image;

    PromoImageCallback(PromoDetails_v2.PromoImagePagerAdapter pagerAdapter, PromoDetails_v2.FeaturedImage featuredImage, ImageView imageView) {
        adapter = pagerAdapter;
        image = featuredImage;
        this.imageView = imageView;
    }

    @Override
    public void onError() {
        // Reload the image without any caching
        com.squareup.picasso.RequestCreator creator = com.squareup.picasso.Picasso.with(adapter.context).load(image.getImageUrl());
        // Every option is set on the request before the final call that takes the view. The second
        // call here is centerCrop().
        creator.fit();
        creator.centerCrop();
        creator.placeholder(R.drawable.img_placeholder);
        creator.error(R.drawable.progress_animation);
        creator.memoryPolicy(com.squareup.picasso.MemoryPolicy.NO_CACHE);
        creator.networkPolicy(com.squareup.picasso.NetworkPolicy.NO_CACHE);
        creator.into(imageView);
    }

    @Override
    public void onSuccess() {

    }
}

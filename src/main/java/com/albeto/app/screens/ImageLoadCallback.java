/*
 * Picasso callback for a banner image in the e-commerce home adapter. A successful load needs no
 * action. A failed load sends a new request for the product's banner URL into the same holder.
 */
package com.albeto.app.screens;

class ImageLoadCallback implements com.squareup.picasso.Callback {
    final EC_Home.BannerAdapter adapter;
    final EC_Home.Product product;
    final EC_Home.BannerAdapter.BannerViewHolder holder;

    ImageLoadCallback(EC_Home.BannerAdapter adapter, EC_Home.Product product, EC_Home.BannerAdapter.BannerViewHolder holder) {
        this.adapter = adapter;
        this.product = product;
        this.holder = holder;
    }

    @Override
    public void onSuccess() {
    }

    /**
     * Loads this product's banner URL into holder.image with placeholder and progress drawables.
     * It passes the NO_CACHE value of both MemoryPolicy and NetworkPolicy.
     */
    @Override
    public void onError() {
        com.squareup.picasso.RequestCreator builder = com.squareup.picasso.Picasso.with(adapter.context).load(product.getBannerImageUrl());
        builder.fit();
        builder.centerCrop();
        builder.placeholder(R.drawable.img_placeholder);
        builder.error(R.drawable.progress_animation);
        // NO_CACHE for both memory and network makes this request skip Picasso's memory cache and
        // the HTTP cache, so it goes to the network again. The empty arrays fill the varargs for
        // extra policies.
        builder.memoryPolicy(com.squareup.picasso.MemoryPolicy.NO_CACHE, new com.squareup.picasso.MemoryPolicy[0]);
        builder.networkPolicy(com.squareup.picasso.NetworkPolicy.NO_CACHE, new com.squareup.picasso.NetworkPolicy[0]);
        // into is called without a callback, so if this second request fails it stops at the error
        // drawable and is not retried.
        builder.into(holder.image);
    }
}

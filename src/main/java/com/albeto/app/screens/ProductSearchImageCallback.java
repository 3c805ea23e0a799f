/*
 * Picasso callback for a search-result row. If the first image load fails, it requests the same
 * image URL once more with memory and network caching turned off.
 */
package com.albeto.app.screens;

/**
 * Callback whose onError() builds the image request for holder.image from item.getImageUrl(), passing
 * img_placeholder and progress_animation; onSuccess does nothing.
 */
class ProductSearchImageCallback implements com.squareup.picasso.Callback {
    final EC_Product_BySearch.ProductAdapter owner;
    final ProductModel item;
    final EC_Product_BySearch.ProductAdapter.ProductHolder holder;
    ProductSearchImageCallback(EC_Product_BySearch.ProductAdapter owner, ProductModel item, EC_Product_BySearch.ProductAdapter.ProductHolder holder) {
        this.owner = owner;
        this.item = item;
        this.holder = holder;
    }
    @Override
    public void onError() {
        // The retry targets the same holder.image view as the failed load, so the row shows the
        // placeholder while the second request runs.
        com.squareup.picasso.RequestCreator requestCreator = com.squareup.picasso.Picasso.with(owner.context).load(item.getImageUrl());
        requestCreator.fit();
        requestCreator.centerCrop();
        requestCreator.placeholder(R.drawable.img_placeholder);
        requestCreator.error(R.drawable.progress_animation);
        requestCreator.memoryPolicy(com.squareup.picasso.MemoryPolicy.NO_CACHE, new com.squareup.picasso.MemoryPolicy[0]);
        // Skipping both caches makes the retry go to the source again instead of reusing whatever
        // the first attempt left cached.
        requestCreator.networkPolicy(com.squareup.picasso.NetworkPolicy.NO_CACHE, new com.squareup.picasso.NetworkPolicy[0]);
        // No callback is passed here, so a second failure shows the error drawable and does not
        // re-enter onError.
        requestCreator.into(holder.image);
    }
    @Override
    public void onSuccess() {

    }
}

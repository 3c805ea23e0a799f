/*
 * Picasso callback bound to one cart option and its thumbnail holder; when the first load fails,
 * it issues a second request for the same image URL.
 */
package com.albeto.app.screens;

/**
 * Load callback for a cart option thumbnail: onSuccess does nothing, and onError() retries the load
 * without caches.
 */
class ProductImageLoadCallback implements com.squareup.picasso.Callback {

    final EC_Cart.OptionThumbAdapter owner;
    final CartOption item;
    final EC_Cart.OptionThumbAdapter.ThumbViewHolder holder;

    ProductImageLoadCallback(EC_Cart.OptionThumbAdapter owner, CartOption item, EC_Cart.OptionThumbAdapter.ThumbViewHolder holder) {
        this.owner = owner;
        this.item = item;
        this.holder = holder;
    }

    @Override
    public void onSuccess() {
    }

    @Override
    public void onError() {
        // Reload the image without memory or network caching
        com.squareup.picasso.RequestCreator requestCreator = com.squareup.picasso.Picasso.with(this.owner.context).load(this.item.getImageUrl());
        // fit() scales the image to the target view's measured size, and centerCrop() fills that
        // size by cropping the overflow.
        requestCreator.fit();
        requestCreator.centerCrop();
        requestCreator.placeholder(R.drawable.img_placeholder);
        // If the retry also fails, the error drawable stays in the view; the retry passes no
        // callback, so a second failure does not start another retry.
        requestCreator.error(R.drawable.progress_animation);
        requestCreator.memoryPolicy(com.squareup.picasso.MemoryPolicy.NO_CACHE, new com.squareup.picasso.MemoryPolicy[0]);
        requestCreator.networkPolicy(com.squareup.picasso.NetworkPolicy.NO_CACHE, new com.squareup.picasso.NetworkPolicy[0]);
        // Loads into the thumbImage of the holder captured at construction.
        requestCreator.into(this.holder.thumbImage);
    }
}

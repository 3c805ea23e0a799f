package com.albeto.app.screens;

/**
 * Load callback for a review image: onSuccess does nothing, and onError() retries the load without
 * caches.
 */
class ReviewImageLoadCallback implements com.squareup.picasso.Callback {

    final EC_MyReview.ReviewAdapter owner;
    final ProductModel item;
    final EC_MyReview.ReviewAdapter.ReviewItemHolder holder;

    ReviewImageLoadCallback(EC_MyReview.ReviewAdapter owner, ProductModel item, EC_MyReview.ReviewAdapter.ReviewItemHolder holder) {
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
        com.squareup.picasso.RequestCreator requestCreator = com.squareup.picasso.Picasso.with(this.owner.context).load(this.item.getImagePath());
        requestCreator.fit();
        requestCreator.centerCrop();
        requestCreator.placeholder(R.drawable.img_placeholder);
        requestCreator.error(R.drawable.progress_animation);
        requestCreator.memoryPolicy(com.squareup.picasso.MemoryPolicy.NO_CACHE, new com.squareup.picasso.MemoryPolicy[0]);
        requestCreator.networkPolicy(com.squareup.picasso.NetworkPolicy.NO_CACHE, new com.squareup.picasso.NetworkPolicy[0]);
        // Loads into the itemImage captured when this callback was built, so a rebound holder
        // still receives this item's image.
        requestCreator.into(this.holder.itemImage);
    }
}

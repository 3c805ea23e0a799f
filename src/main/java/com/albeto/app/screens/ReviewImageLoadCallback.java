package com.albeto.app.screens;

/**
 * Load callback for a review image: onSuccess does nothing, and a() retries the load without
 * caches.
 */
class ReviewImageLoadCallback implements c.k.a.l {

    final EC_MyReview.ReviewAdapter owner;
    final ProductItem item;
    final EC_MyReview.ReviewAdapter.ReviewItemHolder holder;

    ReviewImageLoadCallback(EC_MyReview.ReviewAdapter owner, ProductItem item, EC_MyReview.ReviewAdapter.ReviewItemHolder holder) {
        this.owner = owner;
        this.item = item;
        this.holder = holder;
    }

    @Override
    public void onSuccess() {
    }

    @Override
    public void a() {
        // Reload the image without memory or network caching
        c.k.a.K requestCreator = c.k.a.D.a(this.owner.context).a(this.item.getImageUrl());
        requestCreator.c();
        requestCreator.b();
        requestCreator.a(R.drawable.img_placeholder);
        requestCreator.b(R.drawable.progress_animation);
        requestCreator.a(c.k.a.z.NO_CACHE, new c.k.a.z[0]);
        requestCreator.a(c.k.a.y.NO_CACHE, new c.k.a.y[0]);
        // Loads into the imageView captured when this callback was built, so a rebound holder
        // still receives this item's image.
        requestCreator.a(this.holder.imageView);
    }
}

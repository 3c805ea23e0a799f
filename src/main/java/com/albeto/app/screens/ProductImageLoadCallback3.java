package com.albeto.app.screens;

import com.github.chrisbanes.photoview.PhotoView;

/**
 * Load callback for a product photo. Success does nothing, and failure requests the same image URL
 * again into the same PhotoView.
 */
class ProductImageLoadCallback3 implements c.k.a.l {
    final EC_Product_Details.ProductDetailsItem owner;
    final EC_Product_Details.ProductImage item;
    final PhotoView photo;

    ProductImageLoadCallback3(EC_Product_Details.ProductDetailsItem detailsItem, EC_Product_Details.ProductImage image, PhotoView photoView) {
        this.owner = detailsItem;
        this.item = image;
        this.photo = photoView;
    }

    // On a failed load, request the image again bypassing the caches
    @Override
    public void a() {

        // The retry uses the image's own URL.
        c.k.a.K request = c.k.a.D.a(owner.context).a(item.getImageUrl());

        request.c();
        request.b();
        request.a(R.drawable.img_placeholder);
        request.b(R.drawable.progress_animation);
        request.a(c.k.a.z.NO_CACHE, new c.k.a.z[0]);
        request.a(c.k.a.y.NO_CACHE, new c.k.a.y[0]);
        request.a(photo);
    }

    @Override
    public void onSuccess() {
    }
}

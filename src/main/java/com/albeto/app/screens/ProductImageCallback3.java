package com.albeto.app.screens;

import c.k.a.D;
import c.k.a.K;
import c.k.a.l;
import c.k.a.y;
import c.k.a.z;

/**
 * Keeps the adapter, item and holder so one row's image load can be repeated.
 */
class ProductImageCallback3 implements l {
    final EC_Product_Details.ImageAdapter adapter;
    final EC_Product_Details.ImageItem imageItem;
    final EC_Product_Details.ImageAdapter.ViewHolder holder;

    ProductImageCallback3(EC_Product_Details.ImageAdapter adapter, EC_Product_Details.ImageItem imageItem, EC_Product_Details.ImageAdapter.ViewHolder holder) {
        this.adapter = adapter;
        this.imageItem = imageItem;
        this.holder = holder;
    }

    // Reloads the image with the memory and network caches bypassed.
    @Override
    public void a() {
        K r = D.a(this.adapter.context).a(this.imageItem.getImageUrl());
        r.c();
        r.b();
        r.a(R.drawable.img_placeholder);
        r.b(R.drawable.progress_animation);
        r.a(z.NO_CACHE, new z[0]);
        r.a(y.NO_CACHE, new y[0]);
        r.a(this.holder.imageView);
    }

    /**
     * Nothing happens on success; only a() issues a further load.
     */
    @Override
    public void onSuccess() {
    }
}

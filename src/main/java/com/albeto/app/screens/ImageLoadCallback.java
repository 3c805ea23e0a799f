package com.albeto.app.screens;

class ImageLoadCallback implements c.k.a.l {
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
     * It passes the NO_CACHE value of both z and y.
     */
    @Override
    public void a() {
        c.k.a.K builder = c.k.a.D.a(adapter.context).a(product.getBannerImageUrl());
        builder.c();
        builder.b();
        builder.a(R.drawable.img_placeholder);
        builder.b(R.drawable.progress_animation);
        builder.a(c.k.a.z.NO_CACHE, new c.k.a.z[0]);
        builder.a(c.k.a.y.NO_CACHE, new c.k.a.y[0]);
        builder.a(holder.image);
    }
}

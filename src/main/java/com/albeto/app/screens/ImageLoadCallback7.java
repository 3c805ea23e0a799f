package com.albeto.app.screens;

import android.widget.ImageView;

class ImageLoadCallback7 implements c.k.a.l {
    final ImageView imageView;
    final EC_Product_Details.ImageSource source;
    final EC_Product_Details.ProductImageHolder holder;

    ImageLoadCallback7(EC_Product_Details.ProductImageHolder productImageHolder, EC_Product_Details.ImageSource imageSource, ImageView imageView) {
        this.holder = productImageHolder;
        this.source = imageSource;
        this.imageView = imageView;
    }

    @Override
    public void a() {
        c.k.a.K load = c.k.a.D.a(this.holder.context).a(this.source.getUrl());
        load.c();
        load.b();
        load.a(R.drawable.img_placeholder);
        load.b(R.drawable.progress_animation);
        load.a(c.k.a.z.NO_CACHE, new c.k.a.z[0]);
        load.a(c.k.a.y.NO_CACHE, new c.k.a.y[0]);
        load.a(this.imageView);
    }

    @Override
    public void onSuccess() {
    }
}

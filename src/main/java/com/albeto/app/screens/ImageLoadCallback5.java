package com.albeto.app.screens;

import android.widget.ImageView;

/**
 * Callback for an image loaded into a pager page. Success does nothing; failure issues the request
 * again into the same view.
 */
class ImageLoadCallback5 implements c.k.a.l {
    final ImageView imageView;
    final PromoDetails_v2.FeaturedImage item;
    final PromoDetails_v2.PopupImagePagerAdapter holder;

    ImageLoadCallback5(PromoDetails_v2.PopupImagePagerAdapter adapter, PromoDetails_v2.FeaturedImage image, ImageView view) {
        this.holder = adapter;
        this.item = image;
        this.imageView = view;
    }

    @Override
    public void onSuccess() {
    }

    // retry the load without any cache when the first attempt fails
    @Override
    public void a() {
        c.k.a.K request= c.k.a.D.a(this.holder.context).a(this.item.getImageUrl());
        request.c();
        request.b();
        request.a(R.drawable.img_placeholder);
        request.b(R.drawable.progress_animation);
        request.a(c.k.a.z.NO_CACHE, new c.k.a.z[0]);
        request.a(c.k.a.y.NO_CACHE, new c.k.a.y[0]);
        request.a(this.imageView);
    }
}

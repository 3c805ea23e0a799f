package com.albeto.app.screens;

import android.widget.ImageView;

/**
 * onSuccess does nothing. Only a() acts, by requesting the featured image URL again into the same
 * imageView.
 */
class PromoImageCallback implements c.k.a.l {
    final PromoDetails_v2.PromoImagePagerAdapter adapter;
    final ImageView imageView;
    final PromoDetails_v2.FeaturedImage image;

    PromoImageCallback(PromoDetails_v2.PromoImagePagerAdapter pagerAdapter, PromoDetails_v2.FeaturedImage featuredImage, ImageView imageView_) {
        adapter = pagerAdapter;
        image = featuredImage;
        imageView = imageView_;
    }

    @Override
    public void a() {
        // Reload the image without any caching
        c.k.a.K creator = c.k.a.D.a(adapter.context).a(image.getImageUrl());
        // Every option is set on the request before the final call that takes the view. The second
        // call here is b().
        creator.c();
        creator.b();
        creator.a(R.drawable.img_placeholder);
        creator.b(R.drawable.progress_animation);
        creator.a(c.k.a.z.NO_CACHE);
        creator.a(c.k.a.y.NO_CACHE);
        creator.a(imageView);
    }

    @Override
    public void onSuccess() {

    }
}

package com.albeto.app.screens;

import android.widget.ImageView;

/**
 * onSuccess does nothing. Only a() acts, by requesting imageUrl again into the same imageView.
 */
class ImageLoadCallback4 implements c.k.a.l {
    final EC_Home.HeaderPagerAdapter adapter;
    final String imageUrl;
    final ImageView imageView;
    ImageLoadCallback4(EC_Home.HeaderPagerAdapter pagerAdapter, String url, ImageView imageView_) {
        adapter = pagerAdapter;
        imageUrl = url;
        imageView = imageView_;
    }
    @Override
    public void a() {
        // Reload the image without any caching
        c.k.a.K creator = c.k.a.D.a(adapter.context).a(imageUrl);
        // Every option is set on the request before the final call that takes the view.
        creator.c();
        creator.a();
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

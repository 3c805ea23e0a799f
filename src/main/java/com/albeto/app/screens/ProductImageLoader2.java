package com.albeto.app.screens;

import android.widget.ImageView;

import c.k.a.D;
import c.k.a.K;
import c.k.a.l;
import c.k.a.y;
import c.k.a.z;

/**
 * Loads the first product image into the given view, with a placeholder and a progress drawable.
 */
class ProductImageLoader2 implements l {
    private final EC_Product_Details details;
    private final ImageView imageView;

    ProductImageLoader2(EC_Product_Details details, ImageView imageView) {
        this.details = details;
        this.imageView = imageView;
    }

    // Reloads the first product image without any caching
    @Override
    public void a() {

        // Needs at least one entry in details.images, because the URL always comes from index 0.
        K request = D.a(details.context).a(details.images.get(0).getUrl());
        request.c();
        request.b();
        request.a(R.drawable.img_placeholder);
        request.b(R.drawable.progress_animation);
        request.a(z.NO_CACHE);
        request.a(y.NO_CACHE);

        request.a(imageView);
    }

    /**
     * Nothing happens after the load succeeds.
     */
    @Override
    public void onSuccess() {

    }
}

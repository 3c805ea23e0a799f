package com.albeto.app.screens;

import android.widget.ImageView;

import c.k.a.D;
import c.k.a.K;
import c.k.a.l;
import c.k.a.y;
import c.k.a.z;

/**
 * Keeps the screen and the target view so a failed load can be retried into the same view.
 */
class ProductImageCallback4 implements l {
    final EC_Product_Details details;
    final ImageView view;

    ProductImageCallback4(EC_Product_Details details, ImageView view) {
        this.details = details;
        this.view = view;
    }

    @Override
    public void onSuccess() {
    }

    // Reloads the first product image when the initial load fails
    @Override
    public void a() {
        // Always refetches the first entry of productImages, whichever image this view was
        // showing.
        K builder = D.a(details.context).a(details.productImages.get(0).getUrl());
        builder.c();
        builder.b();
        builder.a(R.drawable.img_placeholder);
        builder.b(R.drawable.progress_animation);
        builder.a(z.NO_CACHE, new z[0]);
        builder.a(y.NO_CACHE, new y[0]);
        builder.a(view);
    }
}

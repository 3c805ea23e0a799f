package com.albeto.app.screens;

class ProductImageCallbackListener implements c.k.a.l {

    final EC_Product_Details detail;

    ProductImageCallbackListener(EC_Product_Details ecProductDetails) {
        detail = ecProductDetails;
    }

    // Reloads the image without caching when the first load fails
    @Override
    public void a() {
        c.k.a.K k = c.k.a.D.a(detail.context).a(detail.imageUrl);
        k.c();
        k.b();
        k.a(R.drawable.img_placeholder);
        k.b(R.drawable.progress_animation);
        k.a(c.k.a.z.NO_CACHE, new c.k.a.z[0]);
        k.a(c.k.a.y.NO_CACHE, new c.k.a.y[0]);
        k.a(detail.imageView);
    }

    /**
     * A successful load needs no follow-up here.
     */
    @Override
    public void onSuccess() {
    }
}

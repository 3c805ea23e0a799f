package com.albeto.app.screens;

/**
 * Loads the screen's single imageUrl into this row's view, so every row built with this listener
 * shows that same URL.
 */
class ProductImageLoadListener implements c.k.a.l {
    final EC_Product_Details.ProductImageAdapter detailsHolder;
    final EC_Product_Details.ProductImageAdapter.ProductImageHolder imageRow;

    ProductImageLoadListener(EC_Product_Details.ProductImageAdapter s, EC_Product_Details.ProductImageAdapter.ProductImageHolder a_) {
        detailsHolder = s;
        imageRow = a_;
    }
    @Override
    public void a() {
        c.k.a.K request = c.k.a.D.a(detailsHolder.owner.context).a(detailsHolder.owner.imageUrl);
        request.c();
        request.b();
        request.a(R.drawable.img_placeholder);
        request.b(R.drawable.progress_animation);
        request.a(c.k.a.z.NO_CACHE, new c.k.a.z[0]);
        request.a(c.k.a.y.NO_CACHE, new c.k.a.y[0]);
        request.a(imageRow.imageView);
    }

    @Override
    public void onSuccess() {

    }
}

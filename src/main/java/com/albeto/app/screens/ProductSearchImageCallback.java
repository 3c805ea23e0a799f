package com.albeto.app.screens;

/**
 * Callback whose a() builds the image request for holder.image from item.getProductName(), passing
 * img_placeholder and progress_animation; onSuccess does nothing.
 */
class ProductSearchImageCallback implements c.k.a.l {
    final EC_Product_BySearch.ProductAdapter owner;
    final ProductModel item;
    final EC_Product_BySearch.ProductAdapter.ProductHolder holder;
    ProductSearchImageCallback(EC_Product_BySearch.ProductAdapter f, ProductModel i, EC_Product_BySearch.ProductAdapter.ProductHolder h) {
        owner = f;
        item = i;
        holder = h;
    }
    @Override
    public void a() {
        c.k.a.K requestCreator = c.k.a.D.a(owner.context).a(item.getProductName());
        requestCreator.c();
        requestCreator.b();
        requestCreator.a(R.drawable.img_placeholder);
        requestCreator.b(R.drawable.progress_animation);
        requestCreator.a(c.k.a.z.NO_CACHE, new c.k.a.z[0]);
        requestCreator.a(c.k.a.y.NO_CACHE, new c.k.a.y[0]);
        requestCreator.a(holder.image);
    }
    @Override
    public void onSuccess() {

    }
}

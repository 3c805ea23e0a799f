package com.albeto.app.screens;

/**
 * Same as the search callback but for list rows: a() builds the request from getProductName() into
 * holder.image, and onSuccess is empty.
 */
class ProductListImageCallback implements c.k.a.l {
    final EC_Product_List.ProductAdapter owner;
    final ProductModel item;
    final EC_Product_List.ProductAdapter.ProductViewHolder holder;
    ProductListImageCallback(EC_Product_List.ProductAdapter f, ProductModel f_, EC_Product_List.ProductAdapter.ProductViewHolder h) {
        owner = f;
        item = f_;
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

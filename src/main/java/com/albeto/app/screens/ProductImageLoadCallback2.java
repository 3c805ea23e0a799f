package com.albeto.app.screens;

class ProductImageLoadCallback2 implements c.k.a.l {
    final EC_ProductList_Vendor.ProductAdapter parent;
    final ProductModel source;
    final EC_ProductList_Vendor.ProductAdapter.ProductViewHolder holder;

    ProductImageLoadCallback2(EC_ProductList_Vendor.ProductAdapter parent, ProductModel source, EC_ProductList_Vendor.ProductAdapter.ProductViewHolder holder) {
        this.parent = parent;
        this.source = source;
        this.holder = holder;
    }

    @Override
    public void a() {
        c.k.a.K picColumnLoad = c.k.a.D.a(parent.context).a(source.getProductName());
        picColumnLoad.c();
        picColumnLoad.b();
        picColumnLoad.a(R.drawable.img_placeholder);
        picColumnLoad.b(R.drawable.progress_animation);
        picColumnLoad.a(c.k.a.z.NO_CACHE, new c.k.a.z[0]);
        picColumnLoad.a(c.k.a.y.NO_CACHE, new c.k.a.y[0]);
        picColumnLoad.a(holder.productImage);
    }

    /**
     * Left empty, so nothing runs after a successful load.
     */
    @Override
    public void onSuccess() {
    }
}

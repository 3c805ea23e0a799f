package com.albeto.app.screens;

/**
 * Loads the product's image into the holder's view again, using the product name as the image
 * address. onSuccess does nothing.
 */
class ProductImageLoader implements c.k.a.l {

    final EC_Product_ByTypeV2.ProductAdapter adapter;
    final ProductModel product;
    final EC_Product_ByTypeV2.ProductAdapter.ProductViewHolder holder;

    ProductImageLoader(EC_Product_ByTypeV2.ProductAdapter adapter, ProductModel product, EC_Product_ByTypeV2.ProductAdapter.ProductViewHolder holder){
        this.adapter = adapter;
        this.product = product;
        this.holder  = holder;
    }

    // Loads the image again with memory and network caching disabled
    @Override
    public void a() {
        c.k.a.K request = c.k.a.D.a(adapter.context).a(product.getProductName());
        request.c();
        request.b();
        request.a(R.drawable.img_placeholder);
        request.b(R.drawable.progress_animation);
        request.a(c.k.a.z.NO_CACHE, new c.k.a.z[0]);
        request.a(c.k.a.y.NO_CACHE, new c.k.a.y[0]);
        // holder.imageView is read when a() runs, not when this object is built.
        request.a(holder.imageView);
    }

    @Override
    public void onSuccess() {

    }
}

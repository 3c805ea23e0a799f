package com.albeto.app.screens;

import c.k.a.D;
import c.k.a.K;
import c.k.a.l;
import c.k.a.y;
import c.k.a.z;

/**
 * Retry callback for one product row. a() rebuilds the request from product.getProductName().
 */
class ProductImageCallback2 implements l{
    final EC_Product_Details.ProductAdapter outer;
    final EC_Product_Details.ProductAdapter.ProductHolder outer2;
    final ProductModel product;
    ProductImageCallback2(EC_Product_Details.ProductAdapter productAdapter, ProductModel product,EC_Product_Details.ProductAdapter.ProductHolder holder){
        outer = productAdapter;
        this.product = product;
        this.outer2 = holder;
    }

    @Override
    public void a() {

        // Reload the product image without any caching
        K request = D.a(outer.context).a(product.getProductName());
        request.c();
        request.b();
        request.a(R.drawable.img_placeholder);
        request.b(R.drawable.progress_animation);
        request.a(z.NO_CACHE, new z[0]);
        request.a(y.NO_CACHE, new y[0]);
        // Targets the holder captured at construction. If that holder is rebound to another
        // product first, it still gets this request.
        request.a(outer2.productImage);

    }

    @Override
    public void onSuccess() {

    }
}

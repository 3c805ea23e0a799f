package com.albeto.app.screens;

/**
 * onSuccess does nothing. a() starts a new chain from the cart context with the product name, both
 * drawables and both NO_CACHE options, targeting the holder's image.
 */
class CartImageLoadCallback implements c.k.a.l {
    final ProductModel picassoRequest;
    final EC_Cart.ProductGridAdapter cartFragment;
    final EC_Cart.ProductGridAdapter.ProductViewHolder productItem;
    CartImageLoadCallback(EC_Cart.ProductGridAdapter cart,ProductModel reques,
                          EC_Cart.ProductGridAdapter.ProductViewHolder holder){
        cartFragment=cart;
        picassoRequest=reques;
        productItem=holder;
    }
    @Override
    public void onSuccess() {

    }
    @Override
    public void a() {
        c.k.a.K request = c.k.a.D.a(cartFragment.context).a(picassoRequest.getProductName());
        request.c();
        request.b();
        request.a(R.drawable.img_placeholder);
        request.b(R.drawable.progress_animation);
        request.a(c.k.a.z.NO_CACHE, new c.k.a.z[0]);
        request.a(c.k.a.y.NO_CACHE, new c.k.a.y[0]);
        request.a(productItem.image);
    }
}

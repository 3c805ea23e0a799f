package com.albeto.app.screens;

/**
 * onSuccess does nothing. onError() starts a new chain from the cart context with the image path, both
 * drawables and both NO_CACHE options, targeting the holder's image.
 */
class CartImageLoadCallback implements com.squareup.picasso.Callback {
    final ProductModel product;
    final EC_Cart.ProductGridAdapter adapter;
    final EC_Cart.ProductGridAdapter.ProductViewHolder holder;
    CartImageLoadCallback(EC_Cart.ProductGridAdapter adapter,ProductModel product,
                          EC_Cart.ProductGridAdapter.ProductViewHolder holder){
        this.adapter=adapter;
        this.product=product;
        this.holder=holder;
    }
    @Override
    public void onSuccess() {

    }
    @Override
    public void onError() {
        com.squareup.picasso.RequestCreator request = com.squareup.picasso.Picasso.with(adapter.context).load(product.getImagePath());
        request.fit();
        request.centerCrop();
        request.placeholder(R.drawable.img_placeholder);
        request.error(R.drawable.progress_animation);
        request.memoryPolicy(com.squareup.picasso.MemoryPolicy.NO_CACHE, new com.squareup.picasso.MemoryPolicy[0]);
        request.networkPolicy(com.squareup.picasso.NetworkPolicy.NO_CACHE, new com.squareup.picasso.NetworkPolicy[0]);
        request.into(holder.imageView);
    }
}

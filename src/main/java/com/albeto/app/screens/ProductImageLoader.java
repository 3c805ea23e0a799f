/*
 * Picasso callback for a product row's image: when the first load fails, onError loads the
 * product's image URL once more with caching off, and onSuccess does nothing.
 */
package com.albeto.app.screens;

class ProductImageLoader implements com.squareup.picasso.Callback {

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
    public void onError() {
        com.squareup.picasso.RequestCreator request = com.squareup.picasso.Picasso.with(adapter.context).load(product.getImageUrl());
        request.fit();
        request.centerCrop();
        request.placeholder(R.drawable.img_placeholder);
        // The retry passes no callback to into, so a second failure shows this drawable instead of
        // retrying again; the placeholder shows while the retry loads.
        request.error(R.drawable.progress_animation);
        request.memoryPolicy(com.squareup.picasso.MemoryPolicy.NO_CACHE, new com.squareup.picasso.MemoryPolicy[0]);
        request.networkPolicy(com.squareup.picasso.NetworkPolicy.NO_CACHE, new com.squareup.picasso.NetworkPolicy[0]);
        // holder.imageView is read when onError() runs, not when this object is built.
        request.into(holder.imageView);
    }

    @Override
    public void onSuccess() {

    }
}

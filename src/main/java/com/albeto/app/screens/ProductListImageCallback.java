/*
 * Picasso callback for a product list row. If the first image load fails, it sends one more
 * request with caching turned off in memory and on the network.
 */
package com.albeto.app.screens;

/**
 * Same as the search callback but for list rows: onError() builds the request from getProductName() into
 * holder.image, and onSuccess is empty.
 */
class ProductListImageCallback implements com.squareup.picasso.Callback {
    final EC_Product_List.ProductAdapter owner;
    final ProductModel item;
    final EC_Product_List.ProductAdapter.ProductViewHolder holder;
    ProductListImageCallback(EC_Product_List.ProductAdapter owner, ProductModel item, EC_Product_List.ProductAdapter.ProductViewHolder holder) {
        this.owner = owner;
        this.item = item;
        this.holder = holder;
    }
    @Override
    public void onError() {
        // The retry loads item.getProductName() as its source, not a separate image field.
        com.squareup.picasso.RequestCreator requestCreator = com.squareup.picasso.Picasso.with(owner.context).load(item.getProductName());
        requestCreator.fit();
        requestCreator.centerCrop();
        requestCreator.placeholder(R.drawable.img_placeholder);
        requestCreator.error(R.drawable.progress_animation);
        // NO_CACHE on both policies makes the retry skip Picasso's memory cache and ask the HTTP
        // layer not to use its cache, so a cached failure is not served again.
        requestCreator.memoryPolicy(com.squareup.picasso.MemoryPolicy.NO_CACHE, new com.squareup.picasso.MemoryPolicy[0]);
        requestCreator.networkPolicy(com.squareup.picasso.NetworkPolicy.NO_CACHE, new com.squareup.picasso.NetworkPolicy[0]);
        // into() is called with no callback, so a second failure shows the error drawable and does
        // not come back to onError.
        requestCreator.into(holder.image);
    }
    @Override
    public void onSuccess() {

    }
}

/*
 * Picasso callback for a product row image. On success it does nothing; on failure it starts a
 * second load into the same holder.productImage.
 */
package com.albeto.app.screens;

class ProductImageLoadCallback2 implements com.squareup.picasso.Callback {
    final EC_ProductList_Vendor.ProductAdapter parent;
    final ProductModel source;
    final EC_ProductList_Vendor.ProductAdapter.ProductViewHolder holder;

    ProductImageLoadCallback2(EC_ProductList_Vendor.ProductAdapter parent, ProductModel source, EC_ProductList_Vendor.ProductAdapter.ProductViewHolder holder) {
        this.parent = parent;
        this.source = source;
        this.holder = holder;
    }

    @Override
    public void onError() {
        // The retry URL is taken from getProductName. fit and centerCrop size the image to the
        // view, img_placeholder shows while it loads, and progress_animation shows if this load
        // also fails.
        com.squareup.picasso.RequestCreator picColumnLoad = com.squareup.picasso.Picasso.with(parent.context).load(source.getProductName());
        picColumnLoad.fit();
        picColumnLoad.centerCrop();
        picColumnLoad.placeholder(R.drawable.img_placeholder);
        picColumnLoad.error(R.drawable.progress_animation);
        // With NO_CACHE for both policies, the retry skips the memory-cache lookup and the disk
        // cache and goes to the network.
        picColumnLoad.memoryPolicy(com.squareup.picasso.MemoryPolicy.NO_CACHE, new com.squareup.picasso.MemoryPolicy[0]);
        picColumnLoad.networkPolicy(com.squareup.picasso.NetworkPolicy.NO_CACHE, new com.squareup.picasso.NetworkPolicy[0]);
        picColumnLoad.into(holder.productImage);
    }

    @Override
    public void onSuccess() {
    }
}

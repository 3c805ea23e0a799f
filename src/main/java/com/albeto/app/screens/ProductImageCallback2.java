/*
 * Picasso callback for a similar-product row. A failed load is tried again with memory and network
 * caches bypassed, showing the placeholder while loading and the error image if it fails again.
 */
package com.albeto.app.screens;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Callback;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.MemoryPolicy;

/**
 * Retry callback for one product row. onError() rebuilds the request from product.getImagePath().
 */
class ProductImageCallback2 implements Callback{
    final EC_Product_Details.SimilarProductAdapter adapter;
    final EC_Product_Details.SimilarProductAdapter.SimilarProductViewHolder holder;
    final ProductItem product;
    ProductImageCallback2(EC_Product_Details.SimilarProductAdapter productAdapter, ProductItem product,EC_Product_Details.SimilarProductAdapter.SimilarProductViewHolder holder){
        adapter = productAdapter;
        this.product = product;
        this.holder = holder;
    }

    @Override
    public void onError() {

        // Reload the product image without any caching
        RequestCreator request = Picasso.with(adapter.context).load(product.getImagePath());
        // fit sizes the image to the target view and centerCrop fills that area, trimming the
        // overflow; the two are used together here.
        request.fit();
        request.centerCrop();
        request.placeholder(R.drawable.img_placeholder);
        request.error(R.drawable.progress_animation);
        request.memoryPolicy(MemoryPolicy.NO_CACHE, new MemoryPolicy[0]);
        request.networkPolicy(NetworkPolicy.NO_CACHE, new NetworkPolicy[0]);
        // This retry registers no callback, so a second failure leaves the error drawable in place
        // and does not start another retry.
        request.into(holder.image);

    }

    @Override
    public void onSuccess() {

    }
}

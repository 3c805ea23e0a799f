package com.albeto.app.screens;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Callback;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.MemoryPolicy;

/**
 * Keeps the adapter, item and option so one row's image load can be repeated.
 */
class ProductImageCallback3 implements Callback {
    final EC_Product_Details.ProductDetailsHolder adapter;
    final EC_Product_Details.ProductDetailsChoice imageItem;
    final EC_Product_Details.ProductDetailsHolder.ProductDetailsOption option;

    ProductImageCallback3(EC_Product_Details.ProductDetailsHolder adapter, EC_Product_Details.ProductDetailsChoice imageItem, EC_Product_Details.ProductDetailsHolder.ProductDetailsOption option) {
        this.adapter = adapter;
        this.imageItem = imageItem;
        this.option = option;
    }

    // Reloads the image with the memory and network caches bypassed.
    @Override
    public void onError() {
        RequestCreator r = Picasso.with(this.adapter.context).load(this.imageItem.getImagePath());
        r.fit();
        r.centerCrop();
        r.placeholder(R.drawable.img_placeholder);
        r.error(R.drawable.progress_animation);
        r.memoryPolicy(MemoryPolicy.NO_CACHE, new MemoryPolicy[0]);
        r.networkPolicy(NetworkPolicy.NO_CACHE, new NetworkPolicy[0]);
        r.into(this.option.image);
    }

    /**
     * Nothing happens on success; only onError() issues a further load.
     */
    @Override
    public void onSuccess() {
    }
}

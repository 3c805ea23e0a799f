/*
 * Picasso callback for an order-history row's image. When the first load fails, it makes one more
 * attempt into the same ImageView, loading item.getCategory() with the caches bypassed.
 */
package com.albeto.app.screens;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Callback;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.MemoryPolicy;

/**
 * onSuccess does nothing. onError() builds a request for item.getCategory() into holder.itemImage, using
 * the img_placeholder and progress_animation drawables and NO_CACHE for both options.
 */
class ImageLoadCallback11 implements Callback {
    final OrderHistoryFragment.OrderItemAdapter outerAdapter;
    final OrderItem item;
    final OrderHistoryFragment.OrderItemAdapter.ItemViewHolder holder;
    ImageLoadCallback11(OrderHistoryFragment.OrderItemAdapter outerAdapter, OrderItem item, OrderHistoryFragment.OrderItemAdapter.ItemViewHolder holder){this.outerAdapter = outerAdapter; this.item = item; this.holder = holder;}
    @Override
    public void onSuccess() {}

    @Override
    public void onError() {
        RequestCreator request = Picasso.with(outerAdapter.context).load(item.getCategory());
        request.fit();
        // centerCrop needs a target size, which fit() supplies by waiting for the ImageView's
        // measured bounds; without a target size Picasso throws.
        request.centerCrop();
        request.placeholder(R.drawable.img_placeholder);
        request.error(R. drawable.progress_animation);
        request.memoryPolicy(MemoryPolicy.NO_CACHE, new MemoryPolicy[0]);
        // The two NO_CACHE policies skip the memory cache lookup and the disk cache, so the retry
        // is fetched from the network.
        request.networkPolicy(NetworkPolicy.NO_CACHE, new NetworkPolicy[0]);
        // into() gets no callback here, so a failed retry shows the error drawable and does not
        // come back to onError.
        request.into(holder.itemImage);
    }
}

/*
 * Serves as the Picasso callback for one review row's image: when the first load fails, it starts
 * a single fallback load into the same row image. The adapter supplies the context and the view
 * holder supplies the target view.
 */
package com.albeto.app.screens;

/**
 * onSuccess does nothing. onError() builds a second request from the item's category value for
 * itemImage.
 */
class AdapterImageLoadCallback implements com.squareup.picasso.Callback {
    final EC_OrderDetails_Review.ReviewItemAdapter adapter;
    final EC_OrderDetails_Review.ReviewItemAdapter.ReviewItemViewHolder itemHolder;
    final OrderItem model;

    AdapterImageLoadCallback(EC_OrderDetails_Review.ReviewItemAdapter reviewItemAdapter, OrderItem orderItem, EC_OrderDetails_Review.ReviewItemAdapter.ReviewItemViewHolder reviewItemViewHolder) {
        this.adapter = reviewItemAdapter;
        this.model = orderItem;
        this.itemHolder = reviewItemViewHolder;
    }

    @Override
    public void onSuccess() {
    }

    @Override
    public void onError() {
        // The retry source is the order item's category value. Its context comes from the adapter
        // that built the row.
        com.squareup.picasso.RequestCreator creator = com.squareup.picasso.Picasso.with(this.adapter.context).load(this.model.getCategory());
        creator.fit();
        creator.centerCrop();
        creator.placeholder(R.drawable.img_placeholder);
        // If the fallback also fails, this drawable stays in the view.
        creator.error(R.drawable.progress_animation);
        // Both NO_CACHE policies skip the memory-cache and HTTP-cache lookups, so the fallback is
        // fetched fresh each time a row falls back.
        creator.memoryPolicy(com.squareup.picasso.MemoryPolicy.NO_CACHE, new com.squareup.picasso.MemoryPolicy[0]);
        creator.networkPolicy(com.squareup.picasso.NetworkPolicy.NO_CACHE, new com.squareup.picasso.NetworkPolicy[0]);
        // No callback is passed here, so a failed fallback does not re-enter onError and cannot
        // loop.
        creator.into(this.itemHolder.itemImage);
    }
}

/*
 * Picasso callback for an order item row that, when the first image load fails, loads from
 * item.getCategory() into the same view.
 */
package com.albeto.app.screens;

class OrderImageCallback2 implements com.squareup.picasso.Callback {
    final EC_OrderDetails.ItemAdapter itemAdapter;
    final OrderItem item;
    final EC_OrderDetails.ItemAdapter.ItemViewHolder holder;

    OrderImageCallback2(EC_OrderDetails.ItemAdapter itemAdapter, OrderItem item, EC_OrderDetails.ItemAdapter.ItemViewHolder holder) {
        this.itemAdapter = itemAdapter;
        this.item = item;
        this.holder = holder;
    }

    /**
     * Nothing happens on success; only onError() issues the request.
     */
    @Override
    public void onSuccess() {
    }

    @Override
    public void onError() {
        // The retry skips memory and network caches, uses the placeholder while loading and the
        // progress drawable on failure; with no callback passed to into, another failure does not
        // call onError again.
        com.squareup.picasso.RequestCreator rq = com.squareup.picasso.Picasso.with(itemAdapter.context).load(item.getCategory());
        rq.fit();
        rq.centerCrop();
        rq.placeholder(R.drawable.img_placeholder);
        rq.error(R.drawable.progress_animation);
        rq.memoryPolicy(com.squareup.picasso.MemoryPolicy.NO_CACHE, new com.squareup.picasso.MemoryPolicy[0]);
        rq.networkPolicy(com.squareup.picasso.NetworkPolicy.NO_CACHE, new com.squareup.picasso.NetworkPolicy[0]);
        rq.into(holder.itemImage);
    }
}

/*
 * Picasso callback for a message row's avatar. When the load fails, it requests the company logo
 * again with memory and network caching off and places it into the row's avatar view. Success
 * needs no action.
 */
package com.albeto.app.screens;

class OrderImageLoadCallback implements com.squareup.picasso.Callback {
    final EC_OrderDetails_Comm.MessageAdapter adapter;
    final EC_OrderDetails_Comm.MessageAdapter.MessageViewHolder row;

    OrderImageLoadCallback(EC_OrderDetails_Comm.MessageAdapter messageAdapter, EC_OrderDetails_Comm.MessageAdapter.MessageViewHolder holder) {
        this.adapter = messageAdapter;
        this.row = holder;
    }

    // On a failed load, request the image again bypassing the caches
    @Override
    public void onError() {
        com.squareup.picasso.RequestCreator builder = com.squareup.picasso.Picasso.with(adapter.outer.context).load(adapter.outer.companyLogoPath);
        builder.fit();
        builder.centerCrop();
        builder.placeholder(R.drawable.img_placeholder);
        builder.error(R.drawable.progress_animation);
        // NO_CACHE for both memory and network makes the retry fetch again instead of reading a
        // cached copy. The empty arrays fill the varargs, meaning no extra policies.
        builder.memoryPolicy(com.squareup.picasso.MemoryPolicy.NO_CACHE, new com.squareup.picasso.MemoryPolicy[0]);
        builder.networkPolicy(com.squareup.picasso.NetworkPolicy.NO_CACHE, new com.squareup.picasso.NetworkPolicy[0]);
        // The retry is started without a callback, so a second failure shows the error drawable
        // instead of calling onError again.
        builder.into(row.avatarView);
    }

    @Override
    public void onSuccess() {
        // no-op
    }
}

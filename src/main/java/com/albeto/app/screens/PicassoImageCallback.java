/*
 * When the first load fails, onError retries the image from getDescription(). It scales the image
 * with fit and centerCrop into the row's image view and turns off Picasso's memory and network
 * caching. A successful load needs no action.
 */
package com.albeto.app.screens;

/**
 * Image load callback for an item row in EC_Cart_Checkout.
 */
class PicassoImageCallback implements com.squareup.picasso.Callback {

    final EC_Cart_Checkout.ItemAdapter adapter;
    final CartProduct item;
    final EC_Cart_Checkout.ItemAdapter.ItemHolder viewHolder;

    PicassoImageCallback(EC_Cart_Checkout.ItemAdapter adapter,
                          CartProduct item,
                          EC_Cart_Checkout.ItemAdapter.ItemHolder viewHolder) {
        this.adapter = adapter;
        this.item = item;
        this.viewHolder = viewHolder;
    }

    @Override
    public void onError() {
        com.squareup.picasso.RequestCreator request = com.squareup.picasso.Picasso.with(adapter.context).load(item.getDescription());
        request.fit();
        request.centerCrop();
        request.placeholder(R.drawable.img_placeholder);
        request.error(R.drawable.progress_animation);
        // With NO_CACHE set for both memory and network, the retry fetches fresh. The retry has no
        // callback, so a second failure just shows progress_animation and does not loop back here.
        request.memoryPolicy(com.squareup.picasso.MemoryPolicy.NO_CACHE, new com.squareup.picasso.MemoryPolicy[0]);
        request.networkPolicy(com.squareup.picasso.NetworkPolicy.NO_CACHE, new com.squareup.picasso.NetworkPolicy[0]);
        request.into(viewHolder.imageView);
    }

    @Override
    public void onSuccess() {
        // intentionally empty
    }
}

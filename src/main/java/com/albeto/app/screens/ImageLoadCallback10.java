/*
 * Retries a cart item's image when Picasso fails to load it into the row's image view.
 */
package com.albeto.app.screens;

/**
 * Only onError() does any work; onSuccess is left empty on purpose.
 */
class ImageLoadCallback10 implements com.squareup.picasso.Callback {
    final EC_Cart.CartItemAdapter cartAdapter;
    final CartProduct cartItem;
    final EC_Cart.CartItemAdapter.CartItemViewHolder holder;

    ImageLoadCallback10(EC_Cart.CartItemAdapter cartAdapter, CartProduct cartItem, EC_Cart.CartItemAdapter.CartItemViewHolder cartItemHolder) {
        this.cartAdapter = cartAdapter;
        this.cartItem = cartItem;
        this.holder = cartItemHolder;
    }

    @Override
    public void onSuccess() {
    }

    // Loads the item image again with memory and network caching disabled.
    @Override
    public void onError() {
        // The image address comes from the cart item's getDescription value.
        com.squareup.picasso.RequestCreator request = com.squareup.picasso.Picasso.with(this.cartAdapter.context).load(this.cartItem.getDescription());
        request.fit();
        request.centerCrop();
        request.placeholder(R.drawable.img_placeholder);
        request.error(R.drawable.progress_animation);
        request.memoryPolicy(com.squareup.picasso.MemoryPolicy.NO_CACHE, new com.squareup.picasso.MemoryPolicy[0]);
        request.networkPolicy(com.squareup.picasso.NetworkPolicy.NO_CACHE, new com.squareup.picasso.NetworkPolicy[0]);
        // No callback is passed here, so if the retry also fails the error drawable is shown and
        // no further retry follows.
        request.into(this.holder.itemImage);
    }
}

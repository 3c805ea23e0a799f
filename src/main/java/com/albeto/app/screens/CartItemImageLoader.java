package com.albeto.app.screens;

import android.widget.ImageView;

/**
 * Loads the cart item's image into the given view again, using the item's image path as the image
 * address. onSuccess does nothing.
 */
class CartItemImageLoader implements com.squareup.picasso.Callback {

    final EC_Cart cart;
    final CartProduct item;
    final ImageView imageView;

    CartItemImageLoader(EC_Cart cart, CartProduct item, ImageView imageView){
        this.cart      = cart;
        this.item      = item;
        this.imageView = imageView;
    }

    // Loads the image again with memory and network caching disabled
    @Override
    public void onError() {
        com.squareup.picasso.RequestCreator request = com.squareup.picasso.Picasso.with(cart.context).load(item.getImagePath());
        request.fit();
        request.centerCrop();
        request.placeholder(R.drawable.img_placeholder);
        request.error(R.drawable.progress_animation);
        request.memoryPolicy(com.squareup.picasso.MemoryPolicy.NO_CACHE, new com.squareup.picasso.MemoryPolicy[0]);
        request.networkPolicy(com.squareup.picasso.NetworkPolicy.NO_CACHE, new com.squareup.picasso.NetworkPolicy[0]);
        request.into(imageView);
    }

    @Override
    public void onSuccess() {

    }
}

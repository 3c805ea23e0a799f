/*
 * Picasso callback for a wishlist row image that does nothing on success. On failure, it requests
 * the image again from product.getProductName() with memory and disk caches bypassed.
 */
package com.albeto.app.screens;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.MemoryPolicy;

class WishlistImageCallback implements com.squareup.picasso.Callback {
    final EC_Wishlist.WishlistAdapter owner;
    final ProductModel product;
    final EC_Wishlist.WishlistAdapter.WishlistViewHolder viewHolder;
    WishlistImageCallback(EC_Wishlist.WishlistAdapter owner,
                          ProductModel product,
                          EC_Wishlist.WishlistAdapter.WishlistViewHolder viewHolder){
        this.owner = owner;
        this.product = product;
        this.viewHolder = viewHolder;
    }
    @Override
    public void onSuccess() {

    }

    @Override
    public void onError() {
        // The retry fits and center-crops into viewHolder.image, shows img_placeholder while
        // loading and shows progress_animation on a second failure. No callback is passed, so it
        // does not loop.
        RequestCreator creator = Picasso.with(owner.context).load(product.getProductName());
        creator.fit();
        creator.centerCrop();
        creator.placeholder(R.drawable.img_placeholder);
        creator.error(R.drawable.progress_animation);
        creator.memoryPolicy(MemoryPolicy.NO_CACHE, new MemoryPolicy[0]);
        creator.networkPolicy(NetworkPolicy.NO_CACHE, new NetworkPolicy[0]);
        creator.into(viewHolder.image);
    }
}

/*
 * Toggles the heart on a row of EC_Wishlist.WishlistAdapter. It flips holder.inWishlist, swaps
 * between the filled and empty heart icons, and starts RemoveWishlistItemTask with the new state,
 * the product's currency and the row position.
 */
package com.albeto.app.screens;

import android.view.View;

class WishlistHeartClickListener implements View.OnClickListener {
    final EC_Wishlist.WishlistAdapter parent;
    final EC_Wishlist.WishlistAdapter.WishlistViewHolder holder;
    final ProductModel product;
    final int position;

    WishlistHeartClickListener(EC_Wishlist.WishlistAdapter parent, EC_Wishlist.WishlistAdapter.WishlistViewHolder holder, ProductModel product, int position) {
        this.parent = parent;
        this.holder = holder;
        this.product = product;
        // The position is fixed at construction, so it names the row as it was when this listener
        // was made.
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (!holder.inWishlist) {
            holder.inWishlist = true;
            holder.wishlistIcon.setImageResource(R.drawable.ic_heart_filled);
        } else {
            holder.inWishlist = false;
            holder.wishlistIcon.setImageResource(R.drawable.ic_heart_empty_small);
        }
        parent.outer.new RemoveWishlistItemTask(holder.inWishlist, product.getCurrency(), position).execute();
    }
}

/*
 * Forces the wishlist into non-grid mode. gridMode is set to false, a new WishlistAdapter is built
 * with that value, and applyLayoutMode then applies the layout.
 */
package com.albeto.app.screens;

import android.view.View;

class WishlistRefreshClickListener implements View.OnClickListener {
    final EC_Wishlist wishlist;

    WishlistRefreshClickListener(EC_Wishlist wishlist) {
        this.wishlist = wishlist;
    }

    @Override
    public void onClick(View v) {

            if (wishlist.gridMode) {
                wishlist.gridMode = false;
            }
            wishlist.adapter = wishlist.new WishlistAdapter(wishlist.context, wishlist.wishlistProducts, wishlist.gridMode);
            wishlist.applyLayoutMode();
        }
}

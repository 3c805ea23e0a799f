/*
 * Click handler that starts ClearWishlistTask on the wishlist screen on each click, with no
 * confirmation step.
 */
package com.albeto.app.screens;

import android.view.View;

class WishlistClickListener3 implements View.OnClickListener {
    final EC_Wishlist wishlist;

    WishlistClickListener3(EC_Wishlist ecWishlist) {
        this.wishlist = ecWishlist;
    }

    @Override
    public void onClick(View v) {
        wishlist.new ClearWishlistTask().execute();
    }
}

/*
 * Puts the wishlist into grid mode on click and rebuilds its adapter with that mode, then calls
 * applyLayoutMode.
 */
package com.albeto.app.screens;

import android.view.View;

class WishlistToggleListener implements View.OnClickListener {
    final EC_Wishlist activity;

    WishlistToggleListener(EC_Wishlist activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // This only ever sets grid mode; a click while already in grid mode keeps it and just
        // rebuilds the adapter.
        if (!this.activity.gridMode) {
            this.activity.gridMode = true;
        }
        this.activity.adapter = this.activity.new WishlistAdapter(this.activity.context, this.activity.wishlistProducts, this.activity.gridMode);
        this.activity.applyLayoutMode();
    }
}

/*
 * Close button handler for the wishlist screen: a click finishes the EC_Wishlist activity and
 * returns to the previous screen on the back stack.
 */
package com.albeto.app.screens;

import android.view.View;

class WishlistCloseClickListener implements View.OnClickListener {
    final EC_Wishlist activity;

    WishlistCloseClickListener(EC_Wishlist activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Call finish on the activity
        activity.finish();
    }
}

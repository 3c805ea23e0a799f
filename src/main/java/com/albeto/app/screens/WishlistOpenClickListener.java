/*
 * Opens the wishlist from the product-by-type page by starting EC_Wishlist with no extras, leaving
 * the current page on the back stack.
 */
package com.albeto.app.screens;

import android.content.Intent;
import android.view.View;

class WishlistOpenClickListener implements View.OnClickListener {
    final EC_Product_ByTypeV2 activity;

    WishlistOpenClickListener(EC_Product_ByTypeV2 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent wishlist = new Intent(activity.context, EC_Wishlist.class);
        activity.startActivity(wishlist);
    }
}

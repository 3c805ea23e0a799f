/*
 * Toggles a product's wishlist state from a row of the EC_Product_BySearch adapter. For a
 * logged-in user (status "1") it flips the holder's flag and heart icon at once, then starts the
 * outer screen's WishlistTask with the new state, the product id and the currency. Other users get
 * a login toast, and the flag and icon stay as they were.
 */
package com.albeto.app.screens;

import android.view.View;
import android.widget.Toast;

class SearchWishlistToggleListener implements View.OnClickListener {
    final EC_Product_BySearch.ProductAdapter parent;
    final EC_Product_BySearch.ProductAdapter.ProductHolder holder;
    final ProductModel item;

    SearchWishlistToggleListener(
            EC_Product_BySearch.ProductAdapter parent,
            EC_Product_BySearch.ProductAdapter.ProductHolder holder,
            ProductModel item
    ) {
        this.parent = parent;
        this.holder = holder;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        if (parent.outer.status.equals("1")) {
            // The icon changes before the task runs, so the row shows the new state even while the
            // request is still pending.
            if (!holder.inWishlist) {
                holder.inWishlist = true;
                holder.wishlistButton.setImageResource(R.drawable.ic_heart_filled);

            } else {
                holder.inWishlist = false;
                holder.wishlistButton.setImageResource(R.drawable.ic_heart_empty_small);
            }
            // Sends the state after the toggle, with the product id and its cart item id.
            parent.outer.new WishlistTask(
                    holder.inWishlist, item.getProductId(),
                    item.getCurrency()
            ).execute(new String[]{});
        } else {
            Toast.makeText(parent.outer.getApplicationContext(), parent.outer.resources.getString(R.string.login_to_continue), Toast.LENGTH_LONG).show();
        }
    }
}

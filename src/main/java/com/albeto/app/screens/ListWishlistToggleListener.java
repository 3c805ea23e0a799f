/*
 * Toggles a product's wishlist state from a row of the EC_Product_List adapter. For a logged-in
 * user (status "1") it flips the holder's flag and heart icon at once, then starts the outer
 * screen's WishlistToggleTask with the new state, the product id and the currency. Other users get
 * a login toast and nothing changes.
 */
package com.albeto.app.screens;

import android.view.View;
import android.widget.Toast;

class ListWishlistToggleListener implements View.OnClickListener {

    final EC_Product_List.ProductAdapter parent;
    final EC_Product_List.ProductAdapter.ProductViewHolder holder;
    final ProductModel item;

    ListWishlistToggleListener(EC_Product_List.ProductAdapter parent, EC_Product_List.ProductAdapter.ProductViewHolder holder, ProductModel item) {
        this.parent = parent;
        this.holder = holder;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        if (parent.outer.loginStatus.equals("1")) {
            if (!holder.wishlisted) {
                holder.wishlisted = true;
                holder.wishlistButton.setImageResource(R.drawable.ic_heart_filled);
            } else {
                holder.wishlisted = false;
                holder.wishlistButton.setImageResource(R.drawable.ic_heart_empty_small);
            }
            // The flag is passed after the flip, so the task receives the state the icon now
            // shows.
            parent.outer.new WishlistToggleTask(
                    holder.wishlisted,
                    item.getProductId(),
                    item.getCurrency()
            ).execute(new String[]{});
        } else {
            Toast.makeText(parent.outer.getApplicationContext(), parent.outer.resources.getString(R.string.login_to_continue), Toast.LENGTH_LONG).show();
        }
    }
}

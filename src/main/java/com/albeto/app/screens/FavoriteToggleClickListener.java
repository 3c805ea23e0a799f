/*
 * Toggles a product's wishlist heart in the vendor product list for a logged-in user, where
 * loginStatus "1" means logged in, and sends the new state in a WishlistTask; other users get a
 * toast asking them to log in.
 */
package com.albeto.app.screens;

import android.view.View;
import android.widget.Toast;

class FavoriteToggleClickListener implements  View.OnClickListener{

    final EC_ProductList_Vendor.ProductAdapter adapter;
    final EC_ProductList_Vendor.ProductAdapter.ProductViewHolder holder;
    final ProductModel product;

    FavoriteToggleClickListener(EC_ProductList_Vendor.ProductAdapter adapter, EC_ProductList_Vendor.ProductAdapter.ProductViewHolder holder, ProductModel product){
        this.adapter = adapter;
        this.holder  = holder;
        this.product = product;
    }

    @Override
    public void onClick(View v) {

        if (adapter.owner.loginStatus.equals("1")) {
            // The icon changes before the task runs, so the screen does not wait for it.
            // holder.isFeatured passes the new state to the task.
            if (!holder.isFeatured) {
                holder.isFeatured = true;
                holder.favButton.setImageResource(R.drawable.ic_heart_filled);
            } else {
                holder.isFeatured = false;
                holder.favButton.setImageResource(R.drawable.ic_heart_empty_small);
            }

            // The task receives the product id and currency along with the flipped flag, e.g. an
            // empty heart turns filled and true is sent.
            adapter.owner.new WishlistTask( holder.isFeatured, product.getProductId(), product.getCurrency()).execute();

        } else {
            // The icon and holder flag are left as they were, so the toast is the only change on
            // screen.
            Toast.makeText(adapter.owner.getApplicationContext(), adapter.owner.localisation.getString(R.string.login_to_continue), Toast.LENGTH_LONG) .show();
        }
    }
}

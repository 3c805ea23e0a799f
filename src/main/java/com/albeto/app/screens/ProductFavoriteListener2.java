/*
 * Heart-icon handler for a product row. When byTypeActivity.status is "1", it flips the row's
 * wishlist flag and icon and sends the new flag to a FavoriteTask. Otherwise it shows the
 * login_to_continue toast.
 */
package com.albeto.app.screens;

import android.view.View;
import android.widget.Toast;

class ProductFavoriteListener2 implements View.OnClickListener{
    final EC_Product_ByTypeV2.ProductAdapter adapter;
    final EC_Product_ByTypeV2.ProductAdapter.ProductViewHolder viewHolder;
    final ProductModel product;
    ProductFavoriteListener2(EC_Product_ByTypeV2.ProductAdapter adapter,
                             EC_Product_ByTypeV2.ProductAdapter.ProductViewHolder viewHolder,
                             ProductModel product){
        this.adapter = adapter;
        this.viewHolder = viewHolder;
        this.product = product;
    }

    @Override
    public void onClick(View v) {
        // Any status other than exactly "1", including an empty one, falls through to the toast.
        if(adapter.byTypeActivity.status.equals("1")) {
            if (!viewHolder.inWishlist) {
                // The flag lives on the view holder, and the icon changes before the task runs, so
                // the new state shows at once.
                viewHolder.inWishlist = true;
                viewHolder.wishlistIcon.setImageResource(R.drawable.ic_heart_filled);
            } else {
                viewHolder.inWishlist = false;
                viewHolder.wishlistIcon.setImageResource(R.drawable.ic_heart_empty_small);
            }
            // The task receives the flag's value after the flip, together with the product id and
            // currency.
            adapter.byTypeActivity.new FavoriteTask(
                    viewHolder.inWishlist,
                    product.getProductId(),
                    product.getCurrency()).execute();
        }
        else{
            Toast.makeText(adapter.byTypeActivity.getApplicationContext(),
                    adapter.byTypeActivity.resources.getString(R.string.login_to_continue),
                    Toast.LENGTH_LONG).show();
        }
    }
}

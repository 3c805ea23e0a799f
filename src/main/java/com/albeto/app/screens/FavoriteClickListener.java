/*
 * Toggles a product's wishlist heart in the vendor product list and sends the new state to the
 * server through the fragment's WishlistTask. Logged-out users get a toast instead.
 */
package com.albeto.app.screens;

import android.view.View;
import android.widget.Toast;

class FavoriteClickListener implements android.view.View.OnClickListener {
    final VendorProductFragment.ProductListAdapter adapter;
    final VendorProductFragment.ProductListAdapter.ProductListViewHolder holder;
    final ProductModel item;

    FavoriteClickListener(VendorProductFragment.ProductListAdapter adapter, VendorProductFragment.ProductListAdapter.ProductListViewHolder holder, ProductModel item) {
        this.adapter = adapter;
        this.holder = holder;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // Only the loginStatus value "1" counts as logged in; any other value shows the
        // login_to_continue toast.
        if (adapter.fragment.loginStatus.equals("1")) {
            // The holder's flag and icon flip first, so the heart changes at once and the task
            // receives the already flipped state.
            if (!holder.wishlisted) {
                holder.wishlisted = true;
                holder.wishlistImage.setImageResource(R.drawable.ic_heart_filled);

            } else {
                holder.wishlisted = false;
                holder.wishlistImage.setImageResource(R.drawable.ic_heart_empty_small);
            }

            // The task gets the new wishlisted value along with the product id and currency from
            // the clicked item.
            adapter.fragment.new WishlistTask(holder.wishlisted, item.getProductId(), item.getCurrency()).execute();

        } else {
            Toast.makeText(adapter.fragment.getActivity().getApplicationContext(), adapter.fragment.localizedResources.getString(R.string.login_to_continue), Toast.LENGTH_LONG).show();
        }
    }
}

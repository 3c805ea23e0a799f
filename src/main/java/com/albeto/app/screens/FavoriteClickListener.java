package com.albeto.app.screens;

import android.view.View;
import android.widget.Toast;

/**
 * Favourite heart on a product row. Logged-in users toggle it, and everyone else gets a login
 * toast.
 */
class FavoriteClickListener implements android.view.View.OnClickListener {
    final ProductListFragment.ProductListAdapter adapter;
    final ProductListFragment.ProductListAdapter.ProductListViewHolder holder;
    final ProductItem item;

    FavoriteClickListener(ProductListFragment.ProductListAdapter adapter, ProductListFragment.ProductListAdapter.ProductListViewHolder holder, ProductItem item) {
        this.adapter = adapter;
        this.holder = holder;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // A loginStatus of "1" is the logged-in check.
        if (adapter.fragment.loginStatus.equals("1")) {
            // The icon and flag flip immediately, before the task runs.
            if (!holder.favorite) {
                holder.favorite = true;
                holder.favoriteIcon.setImageResource(R.drawable.ic_heart_filled);

            } else {
                holder.favorite = false;
                holder.favoriteIcon.setImageResource(R.drawable.ic_heart_empty_small);
            }

            // The task receives the state after the flip.
            adapter.fragment.new FavoriteToggleTask(holder.favorite, item.getProductName2(), item.getCurrency()).execute();

        } else {
            Toast toast = Toast.makeText(adapter.fragment.getActivity().getApplicationContext(), adapter.fragment.resources.getString(R.string.login_to_continue), Toast.LENGTH_LONG);
            toast.show();
        }
    }
}

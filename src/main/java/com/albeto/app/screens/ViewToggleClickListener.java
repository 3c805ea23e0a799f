/*
 * Toggles the membership package list between grid and list layouts. It flips gridMode, swaps the
 * fab icon, builds a new ProductAdapter for that mode, then refreshes the products and the
 * recycler.
 */
package com.albeto.app.screens;

import android.view.View;

class ViewToggleClickListener implements View.OnClickListener {
    final Membership_Package_List_More owner;
    ViewToggleClickListener(Membership_Package_List_More owner) {
        this.owner = owner;
    }
    @Override
    public void onClick(View view) {
        if(owner.gridMode==true) {
            owner.gridMode = false;
            // The icon shows the layout the next tap will switch to, so list mode shows ic_grid.
            owner.changeViewFab.setImageResource(R.drawable.ic_grid);
        } else {
            owner.gridMode = true;
            owner.changeViewFab.setImageResource(R.drawable.ic_list);
        }
        // A new adapter is needed because the mode is fixed at construction; refreshProducts and
        // updateRecycler then run in that order.
        owner.productAdapter = owner.new ProductAdapter(owner.activity, owner.products, owner.gridMode);
        owner.refreshProducts();
        owner.updateRecycler();
    }
}

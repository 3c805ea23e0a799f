package com.albeto.app.screens;

import android.view.View;

/**
 * Switches a cart row in and out of edit mode.
 */
class FoCartToggleListener implements View.OnClickListener{
    final FO_Cart.CartItemAdapter.CartItemViewHolder holder;
    final FO_Cart.CartItemAdapter cart;
     FoCartToggleListener(FO_Cart.CartItemAdapter adapter, FO_Cart.CartItemAdapter.CartItemViewHolder viewHolder){
        this.cart=adapter;
        this.holder=viewHolder;
    }
    @Override
    public void onClick(View v) {
        // enabled lives on the adapter and is shared by all rows; the edit layout shows when
        // enabled becomes false.
        if(cart.enabled){
            cart.enabled = false;
            holder.editLayout.setVisibility(View.VISIBLE);
        }else{
            cart.enabled = true;
            holder.editLayout.setVisibility(View.GONE);
        }
    }
}

package com.albeto.app.screens;

import android.view.View;

/**
 * Toggles whether a cart row is selected.
 */
class CartItemToggleListener4 implements View.OnClickListener{
    final EC_Cart.CartItemAdapter cart;
    final EC_Cart.CartItemAdapter.CartItemViewHolder item;
    final CartProduct adapter;
     CartItemToggleListener4(EC_Cart.CartItemAdapter x, EC_Cart.CartItemAdapter.CartItemViewHolder y, CartProduct z){
        this.cart=x;
        this.item=y;
        this.adapter=z;
    }
    @Override
    public void onClick(View v) {
        // The tick icon always mirrors the holder's selected flag.
        if(item.selected){
            item.selected=false;
            item.checkImage.setImageResource(R.drawable.ic_circle_line);
        }else{
            item.selected=true;
            item.checkImage.setImageResource(R.drawable.ic_tick_filled);
        }
        // The product model is updated before the rebuild, so the rebuild for this row position
        // sees the new state.
        adapter.setFeatured(item.selected);
        cart.cart.updateCompanySelection(cart.company);
    }
}

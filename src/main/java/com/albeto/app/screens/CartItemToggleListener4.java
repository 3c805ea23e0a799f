/*
 * Click handler for a cart row's check mark. It flips the row's selected flag, swaps between the
 * tick and empty-circle icons, copies the flag into the CartProduct, and then asks the cart to
 * update selection for the adapter's company.
 */
package com.albeto.app.screens;

import android.view.View;

class CartItemToggleListener4 implements View.OnClickListener{
    final EC_Cart.CartItemAdapter adapter;
    final EC_Cart.CartItemAdapter.CartItemViewHolder holder;
    final CartProduct product;
     CartItemToggleListener4(EC_Cart.CartItemAdapter adapter, EC_Cart.CartItemAdapter.CartItemViewHolder holder, CartProduct product){
        this.adapter=adapter;
        this.holder=holder;
        this.product=product;
    }
    @Override
    public void onClick(View v) {
        if(holder.selected){
            holder.selected=false;
            holder.checkImage.setImageResource(R.drawable.ic_circle_line);
        }else{
            holder.selected=true;
            holder.checkImage.setImageResource(R.drawable.ic_tick_filled);
        }
        // The product gets the new flag before updateCompanySelection runs for the company.
        product.setSelected(holder.selected);
        adapter.cart.updateCompanySelection(adapter.company);
    }
}

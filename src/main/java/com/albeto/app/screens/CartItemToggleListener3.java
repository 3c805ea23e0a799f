package com.albeto.app.screens;

import android.view.View;

class CartItemToggleListener3 implements View.OnClickListener {
    final EC_Cart.CompanyAdapter cart;
    final EC_Cart.CompanyAdapter.CompanyViewHolder itemHolder;
    final OrderInfo2 adapter;
    final EC_Cart.CartItemAdapter cartCallback;

    CartItemToggleListener3(EC_Cart.CompanyAdapter cart, EC_Cart.CompanyAdapter.CompanyViewHolder itemHolder, OrderInfo2 adapter, EC_Cart.CartItemAdapter cartCallback) {
        this.cart = cart;
        this.itemHolder = itemHolder;
        this.adapter = adapter;
        this.cartCallback = cartCallback;
    }

    public void onClick(View v) {
        // The company's selected flag and its check icon are flipped together.
        if (itemHolder.selected == true) {
            itemHolder.selected = false;
            itemHolder.checkImage.setImageResource(R.drawable.ic_circle_line);
        } else {
            itemHolder.selected = true;
            itemHolder.checkImage.setImageResource(R.drawable.ic_tick_filled);
        }
        // setPaid and selectItems both get the new state, so the company's items follow its
        // checkbox.
        adapter.setPaid(itemHolder.selected);
        cart.cart.selectItems(adapter.getItems(), itemHolder.selected, cartCallback);

    }
}

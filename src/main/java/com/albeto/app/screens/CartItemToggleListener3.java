/*
 * Toggles a company row's checkbox in the cart. Each tap flips the view holder's selected flag,
 * swaps the icon between the empty circle and the filled tick, and then passes the new state to
 * the company and its items.
 */
package com.albeto.app.screens;

import android.view.View;

class CartItemToggleListener3 implements View.OnClickListener {
    final EC_Cart.CompanyAdapter adapter;
    final EC_Cart.CompanyAdapter.CompanyViewHolder itemHolder;
    final OrderInfo2 company;
    final EC_Cart.CartItemAdapter cartItemAdapter;

    CartItemToggleListener3(EC_Cart.CompanyAdapter adapter, EC_Cart.CompanyAdapter.CompanyViewHolder itemHolder, OrderInfo2 company, EC_Cart.CartItemAdapter cartItemAdapter) {
        this.adapter = adapter;
        this.itemHolder = itemHolder;
        this.company = company;
        this.cartItemAdapter = cartItemAdapter;
    }

    public void onClick(View v) {
        // The holder's flag drives the toggle, and the icon is set from it. For example, selected
        // true becomes false and shows the empty circle.
        if (itemHolder.selected == true) {
            itemHolder.selected = false;
            itemHolder.checkImage.setImageResource(R.drawable.ic_circle_line);
        } else {
            itemHolder.selected = true;
            itemHolder.checkImage.setImageResource(R.drawable.ic_tick_filled);
        }
        // setSelected and selectItems both get the new state, so the company's items follow its
        // checkbox.
        company.setSelected(itemHolder.selected);
        adapter.cart.selectItems(company.getItems(), itemHolder.selected, cartItemAdapter);

    }
}

/*
 * Toggles a cart row between edit and normal mode. It flips the row's expanded flag, relabels the
 * button, and rebuilds the row's item list so that the item adapter is created in the new mode.
 */
package com.albeto.app.screens;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

class CartEditClickListener implements View.OnClickListener {
    final EC_Cart.CompanyAdapter cartGroup;
    final EC_Cart.CompanyAdapter.CompanyViewHolder cartRow;
    final OrderInfo2 cartItem;

    CartEditClickListener(EC_Cart.CompanyAdapter group, EC_Cart.CompanyAdapter.CompanyViewHolder row, OrderInfo2 item) {
        cartGroup = group;
        cartRow = row;
        cartItem = item;
    }

    @Override
    public void onClick(View view) {
        // The assignment inside the condition inverts the flag first and then tests it, so a
        // collapsed row becomes expanded and shows Done.
        if (cartRow.expanded = !cartRow.expanded) {
            cartRow.editButton.setText("Done");
        } else {
            cartRow.editButton.setText("Edit");
        }
        EC_Cart.CartItemAdapter adapter = cartGroup.cart.new CartItemAdapter(cartGroup.context, cartItem.getItems(), cartItem, cartRow.expanded);
        cartRow.itemList.setLayoutManager(new LinearLayoutManager(cartGroup.context));
        cartRow.itemList.setAdapter(adapter);
    }
}

package com.albeto.app.screens;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

class CartEditClickListener implements View.OnClickListener {
    final EC_Cart.CartGroup cartGroup;
    final EC_Cart.CartGroup.CartRow cartRow;
    final CartItem2 cartItem;

    CartEditClickListener(EC_Cart.CartGroup group, EC_Cart.CartGroup.CartRow row, CartItem2 item) {
        cartGroup = group;
        cartRow = row;
        cartItem = item;
    }

    @Override
    public void onClick(View view) {
        // The assignment inside the condition flips editing first, so the label shows the new
        // state: Done while editing, Edit after.
        if (cartRow.editing = !cartRow.editing) {
            cartRow.editButton.setText("Done");
        } else {
            cartRow.editButton.setText("Edit");
        }
        // The editing flag is a constructor argument, so each toggle builds a new adapter over the
        // same items.
        EC_Cart.CartAdapter adapter = cartGroup.cart.new CartAdapter(cartGroup.context, cartItem.getItems(), cartItem, cartRow.editing);
        cartRow.itemList.setLayoutManager(new LinearLayoutManager(cartGroup.context));
        cartRow.itemList.setAdapter(adapter);
    }
}

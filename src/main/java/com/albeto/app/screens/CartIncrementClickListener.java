/*
 * Plus-button handler for a food cart row: it raises the quantity by one, shows the new value in
 * the row at once and sends it to the cart's edit task.
 */
package com.albeto.app.screens;

import android.view.View;

class CartIncrementClickListener implements View.OnClickListener {
    final FO_Cart.CartItemAdapter adapter;
    final CartItem item;
    final FO_Cart.CartItemAdapter.CartItemViewHolder row;

    CartIncrementClickListener(FO_Cart.CartItemAdapter adapter, CartItem item, FO_Cart.CartItemAdapter.CartItemViewHolder row) {
        this.adapter = adapter;
        this.item = item;
        this.row = row;
    }

    @Override
    public void onClick(View v) {
        adapter.quantityChanged = true;
        // Counts from the item's stored quantity rather than the row text: a stored 2 gives 3,
        // which also goes into the shared adapter field.
        adapter.quantity = Integer.valueOf(this.item.getQuantity()) + 1;
        this.row.quantityText.setText(String.valueOf(adapter.quantity));
        adapter.foCart.new EditCartItemTask(this.item.getCartId(),
 String.valueOf(adapter.quantity)).execute();
    }
}

/*
 * Minus button for a food-order cart row. While the adapter's quantityChanged flag is set, it
 * lowers the row's quantity by one, shows the new value, and sends it with the cart id through
 * EditCartItemTask.
 */
package com.albeto.app.screens;

import android.view.View;

class CartItemDecrementListener implements View.OnClickListener {
    final FO_Cart.CartItemAdapter adapter;
    final CartItem item;
    final FO_Cart.CartItemAdapter.CartItemViewHolder holder;
    CartItemDecrementListener(FO_Cart.CartItemAdapter cartItemAdapter, CartItem item, FO_Cart.CartItemAdapter.CartItemViewHolder holder){this.adapter = cartItemAdapter; this.item = item; this.holder = holder;}

    @Override
    public void onClick(View v) {
        if(adapter.quantityChanged) {

            // Counts from the item's stored quantity, not the text shown, and keeps the result in
            // adapter.quantity, a field on the adapter rather than on the row; for example 3
            // becomes 2.
            adapter.quantity = Integer.valueOf(item.getQuantity()) - 1;
            // Reaching 1 clears quantityChanged, so later taps do nothing until that flag is set
            // true again; for example a stored quantity of 2 gives 1 and clears the flag.
            if (adapter.quantity == 1) {
                adapter.quantityChanged = false;
                holder.quantityText.setText(String.valueOf(adapter.quantity));
            } else {
                holder.quantityText.setText(String.valueOf(adapter.quantity));
            }
            adapter.foCart.new EditCartItemTask(
item.getCartId(), String.valueOf(adapter.quantity)).execute();

        }   }
}

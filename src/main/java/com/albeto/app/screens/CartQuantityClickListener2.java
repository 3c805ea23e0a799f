/*
 * Minus-button handler for an e-commerce cart row that lowers the quantity by the product's step.
 * It shows the minimum dialog at the minimum and asks to remove the item at exactly one step, and
 * it refreshes the button states after every tap.
 */
package com.albeto.app.screens;

import android.view.View;

class CartQuantityClickListener2 implements View.OnClickListener {
    final EC_Cart.CartItemAdapter adapter;
    final CartProduct item;
    final EC_Cart.CartItemAdapter.CartItemViewHolder row;

    CartQuantityClickListener2(EC_Cart.CartItemAdapter adapter, CartProduct item, EC_Cart.CartItemAdapter.CartItemViewHolder row) {
        this.adapter = adapter;
        this.item = item;
        this.row = row;
    }

    /**
     * getMinQty() is the minimum quantity and getQtyStep() the step. With minimum 3 and step 2,
     * quantity 3 shows the minimum dialog and quantity 5 becomes 3.
     */
    @Override
    public void onClick(View v) {
        boolean showDialog = true;
        // A minimum of 0 turns the minimum check off.
        if (this.item.getMinQty() > 0) {
            if (this.row.quantity == this.item.getMinQty()) {
                adapter.cart.showMinQtyDialog(this.item);
                showDialog = false;
            }
        }
        if (showDialog) {
            // Subtracting one step here would reach 0, so removal is confirmed instead.
            if (this.row.quantity == this.item.getQtyStep()) {
                adapter.cart.confirmRemoveItem(this.item);
            } else if (this.row.quantity > this.item.getQtyStep()) {
                this.row.quantity -= this.item.getQtyStep();
                this.item.setAmount(this.row.quantity);
                this.row.quantityInput.setText(""+this.row.quantity);
            }
        }
        // Runs on every path, including both dialog paths, so the buttons always match the current
        // quantity, max, min and step.
        adapter.cart.updateQuantityButtons(this.row.plusButton, this.row.minusButton,
                this.row.plusLayout, this.row.minusLayout, this.row.quantity,
                this.item.getMaxQty(), this.item.getMinQty(), this.item.getQtyStep());
    }
}

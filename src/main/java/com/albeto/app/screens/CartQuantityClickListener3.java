package com.albeto.app.screens;

import android.view.View;
import android.widget.Toast;

/**
 * Increase button for a cart line. product.getMaxQty() acts as the maximum quantity, and a value
 * of 0 or less skips the cap check.
 */
class CartQuantityClickListener3 implements View.OnClickListener {
    final EC_Cart.CartItemAdapter adapter;
    final EC_Cart.CartItemAdapter.CartItemViewHolder holder;
    final CartProduct product;
    CartQuantityClickListener3(EC_Cart.CartItemAdapter cartItemAdapter, EC_Cart.CartItemAdapter.CartItemViewHolder holder, CartProduct product){this.adapter = cartItemAdapter; this.holder = holder; this.product = product;}

    @Override
    public void onClick(View v) {
        boolean flag = true;
        String warningMessage;
        // num is the quantity after adding one step of getQtyStep(). For example, quantity 4 with
        // step 2 gives 6, which passes a cap of 6 and fails a cap of 5.
        int num = holder.quantity + product.getQtyStep();

        if (product.getMaxQty() > 0){

            if (holder.quantity < product.getMaxQty()){
                if (num <= product.getMaxQty()){

                } else {
                    flag = false;
                }

            } else {
                flag = false;
            }
        }

        if(flag){


            if (holder.quantity < product.getMaxQty()){

                holder. quantity += product.getQtyStep();
                product.setAmount(holder.quantity);
                holder.quantityInput.setText("" + holder. quantity);
            }
        } else {

            warningMessage = adapter.cart.resources.getString(R.string.product_reached_maximum_qty,"" +  product.getMaxQty());

            Toast.makeText(adapter.cart.getApplicationContext(), warningMessage, Toast.LENGTH_SHORT).show();
        }

        // Button states are refreshed on every click, whether or not the quantity changed.
        adapter.cart.updateQuantityButtons(holder.plusButton,holder.minusButton,holder.plusLayout,holder.minusLayout, holder.quantity, product.getMaxQty(), product.getMinQty(),product.getQtyStep());
    }
}

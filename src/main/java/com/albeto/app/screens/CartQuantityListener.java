/*
 * Decrease handler for one cart row. It reads the quantity field and refuses the tap at the
 * minimum. Otherwise it either asks cart to confirm removal when the field equals one step, or
 * subtracts a step and writes the result to both the product and the field. In every case it then
 * asks cart to refresh the plus and minus buttons for the resulting quantity.
 */
package com.albeto.app.screens;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

class CartQuantityListener implements View.OnClickListener{
    final EC_Cart cart;
    final EditText quantityField;
    final CartProduct product;
    final ImageView plusButton;
    final ImageView minusButton;
    final RelativeLayout plusLayout;
    final RelativeLayout minusLayout;
    CartQuantityListener(EC_Cart cart,
                         EditText quantityField,
                         CartProduct product,
                         ImageView plusButton,
                         ImageView minusButton,
                         RelativeLayout plusLayout,
                         RelativeLayout minusLayout){
        this.cart = cart;
        this.quantityField = quantityField;
        this.product = product;
        this.plusButton = plusButton;
        this.minusButton = minusButton;
        this.plusLayout = plusLayout;
        this.minusLayout = minusLayout;
    }
    @Override
    public void onClick(View view) {
        String qtyString = quantityField.getText().toString();
        // An empty field counts as 0, which is below any positive step, so such a tap only
        // refreshes the buttons.
        int qty = qtyString.length() > 0 ? Integer.parseInt(qtyString) : 0;
        boolean allow = true;

        // A positive getMinQty() is the lowest quantity allowed. At exactly that value the
        // decrease is refused with a toast.
        if(product.getMinQty() > 0) {
            if(qty == product.getMinQty()) {
                String message = cart.resources.getString(R.string.product_reached_minimum_qty,
                        "" + product.getMinQty());
                Toast.makeText(cart.getApplicationContext(),
                        message,
                        Toast.LENGTH_SHORT).show();
                allow = false;
            }
        }

        // The minimum check runs first, so with getMinQty() 2 and getQtyStep() 2 a field of 2
        // shows the toast and never reaches the removal confirmation.
        if(allow){
            // getQtyStep() is subtracted per tap. With 6 in the field and getQtyStep() 2, the field
            // becomes 4. At exactly 2, removal is confirmed instead. Below 2, nothing changes.
            if(qty == product.getQtyStep()){
                //confirm remove item
                cart.confirmRemoveItem(product);
            }
            else if (qty > product.getQtyStep()){
                //update quantity
                qty -= product.getQtyStep();
                // The product and the field are updated together so the stored amount and the
                // shown text match.
                product.setAmount(qty);
                quantityField.setText(qty + "");
            }
        }

        // qty here is the new value after a subtraction, otherwise the unchanged one, including
        // after a refused tap or a removal prompt.
        cart.updateQuantityButtons(plusButton, minusButton, plusLayout, minusLayout,
                qty,
                product.getMaxQty(),
                product.getMinQty(),
                product.getQtyStep());
    }
}

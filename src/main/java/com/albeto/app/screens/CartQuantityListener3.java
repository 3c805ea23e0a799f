/*
 * Lowers a quantity counter shown in a text view while the cart's pending flag is set, and greys
 * the minus icon once the count reaches 1.
 */
package com.albeto.app.screens;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class CartQuantityListener3 implements View.OnClickListener{
    final FO_Cart cart;
    final TextView countText;
    final ImageView minusIcon;
    CartQuantityListener3(FO_Cart cart,TextView countText,ImageView minusIcon){
        this.cart = cart;
        this.countText = countText;
        this.minusIcon = minusIcon;
    }

    @Override
    public void onClick(View v) {
        // With pending false a click does nothing, so the count stays at 1 until pending is true
        // again.
        if(cart.pending) {

                // The new value comes from the displayed text, not itemCount: "3" gives 2. Text
                // that is not an integer throws NumberFormatException.
                cart.itemCount = Integer.valueOf(countText.getText().toString()) - 1;

            if (cart.itemCount == 1) {
                cart.pending = false;
                countText.setText(String.valueOf(cart.itemCount));

                minusIcon.setColorFilter(cart.context.getResources().getColor(R.color.grey_breeze));
            } else
                countText.setText(String.valueOf(cart.itemCount));
        }
    }

}

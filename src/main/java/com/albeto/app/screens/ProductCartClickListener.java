/*
 * Opens the cart from the product screen, with a frompage extra of "seller_details", but only when
 * delivery is enabled. Otherwise a long toast shows the add-to-cart warning and no screen opens.
 */
package com.albeto.app.screens;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

class ProductCartClickListener implements View.OnClickListener {
    final FO_Product product;

    ProductCartClickListener(FO_Product product){
        this.product = product;
    }

    @Override
    public void onClick(View view) {
        if(this.product.deliveryEnabled)
        {
            Intent intent = new Intent(product.context, FO_Cart.class);
            intent.putExtra("frompage","seller_details");
            product.startActivity(intent);
        }
        else
        {
            Toast.makeText(product.getApplicationContext(),
                    this.product.resources.getString(R.string.add_cart_warn),
                    Toast.LENGTH_LONG).show();
        }

    }
}

/*
 * Click handler that opens the cart screen from a product details screen by building an explicit
 * intent for EC_Cart from that screen's activityContext.
 */
package com.albeto.app.screens;

import android.content.Intent;
import android.view.View;

// ================ CART ==========================================================================\
class CartButtonClickListener implements View.OnClickListener {

        final EC_Product_Details details;

        CartButtonClickListener(EC_Product_Details details){
            this.details = details;
        }

        @Override
        public void onClick(View v) {
            Intent cart = new Intent(details.activityContext, EC_Cart.class);
            // The launch goes through the details activity's own startActivity, so no new-task
            // flag is needed.
            details.startActivity(cart);
        }
    }// ======================================================================================================

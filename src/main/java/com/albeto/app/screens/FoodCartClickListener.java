/*
 * Handles the food cart's back action. It either finishes the cart or records the current seller
 * and reopens that seller's product screen.
 */
package com.albeto.app.screens;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

class FoodCartClickListener implements View.OnClickListener {
    final FO_Cart cart;
    FoodCartClickListener(FO_Cart cart){
        this.cart = cart;
    }
    @Override
    public void onClick(View v) {
        // When the cart was reached from seller details, finishing is enough to return there.
        if(cart.fromPage.equalsIgnoreCase("seller_details")) {
            cart.finish();
        }else {
            // The seller id and name go into the "foodOrder" preferences, so they persist after
            // this screen finishes.
            SharedPreferences.Editor editor = cart.getSharedPreferences("foodOrder", Context.MODE_PRIVATE).edit();
            editor.putString("seller_id", cart.sellerId);
            editor.putString("seller_name_en", cart.sellerName);
            editor.apply();
            Intent intent;
            // More than 40 store products opens FO_Product_wPage, and exactly 40 or fewer opens
            // FO_Product.
            if (cart.storeProductCount > 40) {
                intent = new Intent(cart.context, FO_Product_wPage.class);
            } else {
                intent = new Intent(cart.context, FO_Product.class);
            }
            cart.startActivity(intent);
            // The cart finishes after the product screen starts, so it does not stay on the back
            // stack.
            cart.finish();
        }
    }
}

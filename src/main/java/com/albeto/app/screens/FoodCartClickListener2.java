/*
 * Cart button on FO_Homev2. When the cart holds items, it saves the cart's seller id and name in
 * the "foodOrder" preferences and then opens FO_Cart; with zero items the click does nothing.
 */
package com.albeto.app.screens;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

class FoodCartClickListener2 implements View.OnClickListener {
    final FO_Homev2 home;
    FoodCartClickListener2(FO_Homev2 homev){this.home = homev;}

    @Override
    public void onClick(View v) {
        if(home.cartItemCount > 0) {

            SharedPreferences prefs = home.getSharedPreferences("foodOrder", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("seller_id", home.cartSellerId);
            editor.putString("seller_name_en", home.cartSellerName);
            // apply() updates the in-memory preferences at once and writes to disk later, so
            // FO_Cart can read these values as soon as it starts.
            editor.apply();


            Intent intent = new Intent(home.activityContext, FO_Cart.class);
            home.startActivity(intent);
        }
    }
}

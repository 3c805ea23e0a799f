/*
 * Opens the food product screen for the tapped merchant. It saves that seller's id and names to
 * the "foodOrder" preferences, which serve as the hand-off, then replaces the merchant list.
 */
package com.albeto.app.screens;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.content.Context;

class FoodSellerClickListener implements View.OnClickListener {
    final FO_Home.MerchantAdapter adapter;
    final FO_Home.Merchant model;

    FoodSellerClickListener(FO_Home.MerchantAdapter merchantAdapter, FO_Home.Merchant merchant) {
        this.adapter = merchantAdapter;
        this.model = merchant;
    }

    @Override
    public void onClick(View view) {
        SharedPreferences.Editor editor = this.adapter.outer.getSharedPreferences("foodOrder", Context.MODE_PRIVATE).edit();
        editor.putString("seller_id", this.model.getSellerId());
        editor.putString("seller_name_ch", this.model.getSellerNameChinese());
        editor.putString("seller_name_en", this.model.getSellerNameEnglish());
        // apply() writes to disk asynchronously, but the in-memory values are visible at once to
        // readers in the same process, such as the next screen.
        editor.apply();
        this.adapter.outer.startActivity(new Intent(this.adapter.outer, FO_Product.class));
        // Finishing removes the merchant list, so going back from products does not return to it.
        this.adapter.outer.finish();
    }
}

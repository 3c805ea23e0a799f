/*
 * Applies a new order date on FO_Product. It sets timingChanged, stores the date in the "Timing"
 * preferences and starts DailyOperationTask2 for the seller and that date.
 */
package com.albeto.app.screens;

import android.content.SharedPreferences;
import android.view.View;
import android.content.Context;

class ProductDateOrderClickListener implements View.OnClickListener {
    final FO_Product product;
    final String[] dateOrderHolder;

    ProductDateOrderClickListener(FO_Product product, String[] holder) {
        this.product = product;
        this.dateOrderHolder = holder;
    }

    @Override
    public void onClick(View view) {
        this.product.timingChanged = true;
        SharedPreferences.Editor editor = this.product.getSharedPreferences("Timing",Context.MODE_PRIVATE).edit();
        // date and release_period are stored as the literal text "null" rather than removed, and
        // apply() writes them in the background.
        editor.putString("date","null");
        editor.putString("release_period","null");
        // The holder is read at click time, so it uses the latest value written into it.
        editor.putString("date_order",dateOrderHolder[0]);
        editor.apply();
        product.new DailyOperationTask2(product.sellerId,dateOrderHolder[0]).execute(new String[0]);
    }
}

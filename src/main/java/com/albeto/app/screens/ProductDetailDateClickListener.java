/*
 * Applies the first date option from the product detail calendar. It marks that an order exists,
 * saves the choice in the Timing preferences, closes the calendar dialog, and checks store status
 * for the seller and that date.
 */
package com.albeto.app.screens;

import android.content.SharedPreferences;
import android.view.View;
import android.content.Context;

class ProductDetailDateClickListener implements View.OnClickListener {
    final FO_Product_Detail detail;
    final String[] dateOptions;

    ProductDetailDateClickListener(FO_Product_Detail detail, String[] dateOptions){
        this.detail = detail;
        this.dateOptions = dateOptions;
    }
    @Override
    public void onClick(View view) {
        detail.hasOrder=true;
        SharedPreferences settings = detail.getSharedPreferences("Timing", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        // The date and release period are reset to the text "null", so only date_order carries the
        // choice.
        editor.putString("date", "null");
        editor.putString("release_period", "null");
        // The options array must hold at least one entry, or indexing it throws.
        editor.putString("date_order", dateOptions[0]);
        editor.apply();
        detail.calendarDialog.dismiss();
        detail.new StoreStatusTask(detail.sellerId, dateOptions[0]).execute();
    }
}

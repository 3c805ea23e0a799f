/*
 * Apply handler for the date picker on FO_Product_wPage. It marks a dismiss as pending, saves the
 * chosen date in the Timing preferences and starts an OperationFetchTask for that seller and date.
 */
package com.albeto.app.screens;

import android.content.SharedPreferences;
import android.view.View;
import android.content.Context;

class ProductDateApplyListener implements View.OnClickListener{
    final FO_Product_wPage page;
    final String[] selectedDate;
    /**
     * selectedDate is a one-element holder read at click time, so a value written into element 0
     * after construction is the one applied.
     */
    ProductDateApplyListener(FO_Product_wPage page, String[] selectedDate){
        this.page = page;
        this.selectedDate = selectedDate;
    }

    @Override
    public void onClick(View v) {
        page.dismissPending = true;
        SharedPreferences prefs = page.getSharedPreferences("Timing",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // These keys receive the text "null", not a null value.
        editor.putString("date", "null");
        editor.putString("release_period", "null");
        editor.putString("date_order", selectedDate[0]);
        editor.apply();
        page.new OperationFetchTask(page.sellerId, selectedDate[0]).execute();
    }
}

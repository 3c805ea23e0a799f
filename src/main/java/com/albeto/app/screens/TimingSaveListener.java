/*
 * Saves the picked date and starts the daily operation request for one product. A click stores
 * dates[0] under "date" in the "Timing" preferences and rebuilds the header when
 * pendingReleasePeriod is non-empty. It then starts DailyOperationTask2 with the product fields
 * captured at construction and the same date.
 */
package com.albeto.app.screens;

import android.content.SharedPreferences;
import android.view.View;

import java.util.ArrayList;
import android.content.Context;

class TimingSaveListener implements View.OnClickListener {

    final FO_Product_Detail detail;
    /**
     * One-element holder read at click time, so the date used is whatever is in slot 0 then, not
     * when the listener was built.
     */
    final String[] dates;
    final String productCode;
    final String name;
    final String description;
    final ArrayList options;
    final String category;
    final String brand;
    final String price;
    final String image;
    final String currency;
    final String location;

    TimingSaveListener(FO_Product_Detail detail, String[] dates, String productCode, String name, String description,
                       ArrayList options, String category, String brand, String price, String image, String currency,
                       String location) {
        this.detail = detail;
        this.dates = dates;
        this.productCode = productCode;
        this.name = name;
        this.description = description;
        this.options = options;
        this.category = category;
        this.brand = brand;
        this.price = price;
        this.image = image;
        this.currency = currency;
        this.location = location;
    }

    @Override
    public void onClick(View v) {
        SharedPreferences preferences = detail.getSharedPreferences("Timing", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("date", dates[0]);
        editor.apply();
        // "".equals never throws, so a null pendingReleasePeriod counts as non-empty and also
        // triggers setupHeader.
        if (!"".equals(detail.pendingReleasePeriod)) {
            detail.setupHeader();
        }
        detail.new DailyOperationTask2(productCode, name, description, options, category, brand, price, image, currency, location, dates[0])
                .execute();
    }
}

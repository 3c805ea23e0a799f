package com.albeto.app.screens;

import android.content.SharedPreferences;
import android.view.View;

import java.util.ArrayList;

class ProductPageDateClickListener implements android.view.View.OnClickListener {

    final String brand;
    final String category;
    final String currency;
    final String[] dates;
    final String keyword;
    final String location;
    final String maxPrice;
    final String minPrice;
    final String sortOrder;
    final ArrayList tags;
    final String vendor;
    final FO_Product_wPage page;

    ProductPageDateClickListener(FO_Product_wPage foProductWPage, String as[], String s, String s1, String s2, ArrayList arraylist, String s3, String s4, String s5, String s6, String s7, String s8) {
        page = foProductWPage;
        dates = as;
        keyword = s;
        category = s1;
        vendor = s2;
        tags = arraylist;
        sortOrder = s3;
        minPrice = s4;
        maxPrice = s5;
        brand = s6;
        location = s7;
        currency = s8;
    }

    /**
     * dates must hold at least one entry. dates[0] is both saved under "Timing" and sent to the
     * fetch, so the two always match.
     */
    @Override
    public void onClick(View view) {
        SharedPreferences sharedpreferences = page.getSharedPreferences("Timing", 0);
        android.content.SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putString("date", dates[0]);
        editor.apply();
        // Timing is marked changed before the new check starts.
        page.timingChanged = true;
        if (!"".equals(page.previousSearch)) {
            page.loadOrderSession();
        }
        // The other filters are the values captured when this listener was built, not what the
        // page currently shows.
        page.new DailyOperationTask(keyword, category, vendor, tags, sortOrder, minPrice, maxPrice, brand, location, currency, dates[0]).execute(new String[0]);
    }
}

package com.albeto.app.screens;

import android.content.SharedPreferences;
import android.view.View;

import java.util.ArrayList;

class ProductTimingClickListener implements View.OnClickListener {
    final String adults;
    final String brandId;
    final String categoryId;
    final String checkinDate;
    final String checkoutDate;
    final String endTime;
    final String guests;
    final ArrayList originalExtras;
    final String[] productInfo;
    final String sellerId;
    final String startTime;
    final FO_Product product;

    ProductTimingClickListener(FO_Product fO_Product, String[] strArr, String str, String str2, String str3, ArrayList list, String str5, String str6, String str7, String str8, String str9, String str10) {
        this.product = fO_Product;
        this.productInfo = strArr;
        this.categoryId = str;
        this.brandId = str2;
        this.sellerId = str3;
        this.originalExtras = list;
        this.checkinDate = str5;
        this.checkoutDate = str6;
        this.startTime = str7;
        this.endTime = str8;
        this.adults = str9;
        this.guests = str10;
    }

    /**
     * productInfo[0] is both the saved "Timing" date and the last DailyOperationTask argument, so
     * productInfo needs at least one element.
     */
    @Override
    public void onClick(View view) {
        SharedPreferences.Editor editor = this.product.getSharedPreferences("Timing", 0).edit();
        editor.putString("date", this.productInfo[0]);
        // apply updates memory at once, so the date can be read when the task runs.
        editor.apply();
        // Timing is marked selected before any reload or task starts.
        this.product.timingChanged = true;
        if (!"".equals(this.product.releasePeriod)) {
            this.product.reloadOrderData();
        }
        this.product.new DailyOperationTask(this.categoryId, this.brandId, this.sellerId, this.originalExtras, this.checkinDate, this.checkoutDate, this.startTime, this.endTime, this.adults, this.guests, this.productInfo[0]).execute(new String[0]);
    }
}

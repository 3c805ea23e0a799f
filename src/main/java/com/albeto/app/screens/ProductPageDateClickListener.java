/*
 * Handles a tap on a date in the product page. It saves the first entry of dates under "date" in
 * the Timing preferences and sets timingChanged. If a previous search exists, it reloads the order
 * session. It then starts a DailyOperationTask for that date with the booking values fixed when
 * the listener was built.
 */
package com.albeto.app.screens;

import android.content.SharedPreferences;
import android.view.View;

import java.util.ArrayList;
import android.content.Context;

class ProductPageDateClickListener implements android.view.View.OnClickListener {

    final String timeSlotId;
    final String sessionId;
    final String displayMode;
    final String[] dates;
    final String sellerId;
    final String schedulePlanId;
    final String bookingDate;
    final String service;
    final String quantity;
    final ArrayList options;
    final String productId;
    final FO_Product_wPage page;

    ProductPageDateClickListener(FO_Product_wPage page, String dates[], String sellerId, String sessionId, String productId, ArrayList options, String quantity, String service, String bookingDate, String timeSlotId, String schedulePlanId, String displayMode) {
        this.page = page;
        this.dates = dates;
        this.sellerId = sellerId;
        this.sessionId = sessionId;
        this.productId = productId;
        this.options = options;
        this.quantity = quantity;
        this.service = service;
        this.bookingDate = bookingDate;
        this.timeSlotId = timeSlotId;
        this.schedulePlanId = schedulePlanId;
        this.displayMode = displayMode;
    }

    @Override
    public void onClick(View view) {
        SharedPreferences sharedpreferences = page.getSharedPreferences("Timing", Context.MODE_PRIVATE);
        android.content.SharedPreferences.Editor editor = sharedpreferences.edit();
        // Only dates[0] is used, so the array must hold at least one element or this throws.
        editor.putString("date", dates[0]);
        editor.apply();
        // Timing is marked changed before the new check starts.
        page.timingChanged = true;
        // Because the literal is on the left, a null previousSearch does not throw here; null
        // counts as a previous search and triggers the reload.
        if (!"".equals(page.previousSearch)) {
            page.loadOrderSession();
        }
        // The other arguments are the values captured when this listener was built, not what the
        // page currently shows.
        page.new DailyOperationTask(sellerId, sessionId, productId, options, quantity, service, bookingDate, timeSlotId, schedulePlanId, displayMode, dates[0]).execute(new String[0]);
    }
}

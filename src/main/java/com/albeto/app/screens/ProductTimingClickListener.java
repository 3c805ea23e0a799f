/*
 * Handles a tap on a date in the product timing picker. It saves the chosen date to the "Timing"
 * preferences, marks the product screen's timing as changed and reloads order data when a release
 * period is set. It then starts a DailyOperationTask with all the order details captured when the
 * listener was made, so every value sent except the date is fixed at creation time.
 */
package com.albeto.app.screens;

import android.content.SharedPreferences;
import android.view.View;

import java.util.ArrayList;
import android.content.Context;

class ProductTimingClickListener implements View.OnClickListener {
    final String schedulePlanId;
    final String service;
    final String sellerId;
    final String timeSlotId;
    final String productId;
    final String sessionId;
    final String mode;
    /**
     * Raw list handed unchanged to DailyOperationTask.
     */
    final ArrayList options;
    final String[] selectedDate;
    final String customerId;
    final String quantity;
    final FO_Product product;

    ProductTimingClickListener(FO_Product product, String[] selectedDate, String sellerId, String service, String customerId, ArrayList options, String timeSlotId, String productId, String quantity, String sessionId, String schedulePlanId, String mode) {
        this.product = product;
        this.selectedDate = selectedDate;
        this.sellerId = sellerId;
        this.service = service;
        this.customerId = customerId;
        this.options = options;
        this.timeSlotId = timeSlotId;
        this.productId = productId;
        this.quantity = quantity;
        this.sessionId = sessionId;
        this.schedulePlanId = schedulePlanId;
        this.mode = mode;
    }

    /**
     * selectedDate[0] is both the saved "Timing" date and the last DailyOperationTask argument, so
     * selectedDate needs at least one element.
     */
    @Override
    public void onClick(View view) {
        SharedPreferences.Editor editor = this.product.getSharedPreferences("Timing", Context.MODE_PRIVATE).edit();
        editor.putString("date", this.selectedDate[0]);
        editor.apply();
        // The flag is set before the reload and the task start so that code run from either sees
        // the timing as changed.
        this.product.timingChanged = true;
        // An empty releasePeriod skips the reload; the daily task below runs either way.
        if (!"".equals(this.product.releasePeriod)) {
            this.product.reloadOrderData();
        }
        // The task gets an empty String array, so all of its input comes through the constructor.
        this.product.new DailyOperationTask(this.sellerId, this.service, this.customerId, this.options, this.timeSlotId, this.productId, this.quantity, this.sessionId, this.schedulePlanId, this.mode, this.selectedDate[0]).execute(new String[0]);
    }
}

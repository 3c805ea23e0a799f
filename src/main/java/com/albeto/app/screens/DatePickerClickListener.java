/*
 * Builds a new package date picker on each click and initialises it with the package screen's
 * context, company id, booking engine URL, product name and id, and booking engine.
 */
package com.albeto.app.screens;

import android.view.View;

class DatePickerClickListener implements View.OnClickListener {
    final Package_Details_Activity activity;
    DatePickerClickListener(Package_Details_Activity activity) {
        this.activity = activity;
    }
    public void onClick(View v) {
        new PackageDatePicker().init(this.activity.activityContext, this.activity.companyId, this.activity.bookingEngineUrl, this.activity.productName, this.activity.productId, this.activity.bookingEngine);
    }
}

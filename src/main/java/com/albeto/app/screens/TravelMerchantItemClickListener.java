/*
 * Opens the owner details for a stay listing row by starting an owner fetch task on the merchant
 * activity with the row's booking values.
 */
package com.albeto.app.screens;

import android.view.View;

class TravelMerchantItemClickListener implements android.view.View.OnClickListener {
    final BookingInfo item;
    final Travel_Merchant_Activity.StayListingAdapter parent;

    TravelMerchantItemClickListener(Travel_Merchant_Activity.StayListingAdapter parent, BookingInfo item) {
        this.parent = parent;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // A row whose logo URL is the text "empty-item" ignores clicks.
        if (!item.getLogoUrl().equals("empty-item")) {
            // The row's region, logo URL, price, description and total are passed in that order,
            // with the final flag set to true.
            parent.activity.new OwnerFetchTask(item.getRegion(), item.getLogoUrl(), item.getPrice(), item.getDescription(), item.getTotal(), true).execute();
        }
    }
}

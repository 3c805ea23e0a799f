/*
 * Opens the owner's map with this shipping rate's price, rating and note, but only when the price
 * is non-zero. A zero price makes the click do nothing.
 */
package com.albeto.app.screens;

import android.view.View;

class ShippingRateClickListener implements View.OnClickListener {
    final EC_Cart_Shipping.StoreAdapter adapter;
    final ShippingRateInfo rateInfo;
    ShippingRateClickListener(EC_Cart_Shipping.StoreAdapter adapter,ShippingRateInfo rinfo){
        this.adapter=adapter;
        rateInfo=rinfo;
    }
    @Override
    public void onClick(View v) {
        if (rateInfo.getPrice() != 0) {
            adapter.owner.openMap(rateInfo.getPrice(), rateInfo.getRating(), rateInfo.getNote());
        }
    }
}

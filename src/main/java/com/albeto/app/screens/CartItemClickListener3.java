/*
 * Opens the checkout screen's map at the holder's pickup location and date when its row is
 * clicked.
 */
package com.albeto.app.screens;

import android.view.View;

class CartItemClickListener3 implements View.OnClickListener {
    final EC_Cart_Checkout.CompanyAdapter adapter;
    final EC_Cart_Checkout.CompanyAdapter.CompanyHolder holder;
    CartItemClickListener3(EC_Cart_Checkout.CompanyAdapter adapter, EC_Cart_Checkout.CompanyAdapter.CompanyHolder holder){
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // A pickup latitude of 0 is read as no location, and the click then does nothing. The
        // longitude is not checked.
        if(holder.pickupLat!=0){
            adapter.checkout.openMap(
                    holder.pickupLat,
                    holder.pickupLng,
                    holder.pickupDate);
        }
    }
}

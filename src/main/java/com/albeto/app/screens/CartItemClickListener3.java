package com.albeto.app.screens;

import android.view.View;

class CartItemClickListener3 implements View.OnClickListener {
    final EC_Cart_Checkout.CompanyAdapter adapter;
    final EC_Cart_Checkout.CompanyAdapter.CompanyHolder item;
    CartItemClickListener3(EC_Cart_Checkout.CompanyAdapter adapter, EC_Cart_Checkout.CompanyAdapter.CompanyHolder item){
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // A pickup latitude of 0 is treated as having no location, so no map is opened.
        if(item.pickupLat!=0){
            adapter.checkout.openMap(
                    item.pickupLat,
                    item.pickupLng,
                    item.pickupDate);
        }
    }
}

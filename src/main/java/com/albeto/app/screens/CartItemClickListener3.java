package com.albeto.app.screens;

import android.view.View;

class CartItemClickListener3 implements View.OnClickListener {
    final EC_Cart_Checkout.CompanyAdapter holder;
    final EC_Cart_Checkout.CompanyAdapter.CompanyHolder item;
    CartItemClickListener3(EC_Cart_Checkout.CompanyAdapter holder, EC_Cart_Checkout.CompanyAdapter.CompanyHolder item){
        this.holder = holder;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // A pickup latitude of 0 is treated as having no location, so no map is opened.
        if(item.pickupLat!=0){
            holder.checkout.openMap(
                    item.pickupLat,
                    item.pickupLng,
                    item.pickupDate);
        }
    }
}

package com.albeto.app.screens;

import android.content.Intent;
import android.view.View;

/**
 * Opens shipping options for one company group in checkout.
 */
class CartShippingClickListener implements View.OnClickListener {
    private final EC_Cart_Checkout.CompanyAdapter holder;
    /**
     * The position is fixed when the listener is built.
     */
    private final int position;

    CartShippingClickListener(EC_Cart_Checkout.CompanyAdapter holder, int position) {
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(holder.checkout.appContext, EC_Cart_Shipping.class);
        // The whole group list is passed along with this group's index, so the next screen can
        // find the group by position.
        intent.putExtra("list", holder.groups);
        intent.putExtra("position_group", position);
        intent.putExtra("currency_display", holder.checkout.currencySymbol);
        intent.putExtra("currency_front", holder.checkout.currencySymbolBefore);
        holder.checkout.startActivity(intent);
    }
}

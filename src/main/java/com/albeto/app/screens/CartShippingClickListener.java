/*
 * Opens EC_Cart_Shipping for one company group of the checkout, handing over the whole group list,
 * the tapped group's index and the checkout's currency settings.
 */
package com.albeto.app.screens;

import android.content.Intent;
import android.view.View;

class CartShippingClickListener implements View.OnClickListener {
    private final EC_Cart_Checkout.CompanyAdapter adapter;
    /**
     * Index into adapter.groups, fixed when the listener is created for a row.
     */
    private final int position;

    CartShippingClickListener(EC_Cart_Checkout.CompanyAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.checkout.appContext, EC_Cart_Shipping.class);
        intent.putExtra("list", adapter.groups);
        intent.putExtra("position_group", position);
        intent.putExtra("currency_display", adapter.checkout.currencySymbol);
        intent.putExtra("currency_front", adapter.checkout.currencySymbolBefore);
        adapter.checkout.startActivity(intent);
    }
}

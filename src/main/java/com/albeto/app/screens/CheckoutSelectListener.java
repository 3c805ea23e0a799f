package com.albeto.app.screens;

import android.view.View;

class CheckoutSelectListener implements View.OnClickListener {

    final EC_Cart_Checkout.PaymentAdapter adapter;
    final EC_Cart_Checkout.PaymentAdapter.PaymentHolder holder;
    final int position;
    final AddressInfo paymentOption;


    CheckoutSelectListener(EC_Cart_Checkout.PaymentAdapter adapter0, EC_Cart_Checkout.PaymentAdapter.PaymentHolder holder0, int position0, AddressInfo paymentOption0) {
        adapter = adapter0;
        holder = holder0;
        position = position0;
        paymentOption = paymentOption0;

    }

    @Override
    public void onClick(View v) {
        // Tapping an option that is already selected sends no new payment-mode request.
        if(holder.selected == false){
            adapter.selectedIndex = position;
            holder.selected = true;

            paymentOption.setSelected(true);

            // The payment mode sent is the option's getAddress value.
            adapter.activity.new PaymentSelectTask(paymentOption.getAddress()).execute(new String[0]);
        }

        // Always runs, so rows redraw against selectedIndex even when nothing changed.
        adapter.notifyDataSetChanged();
    }


}

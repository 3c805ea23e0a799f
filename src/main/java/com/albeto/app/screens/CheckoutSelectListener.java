/*
 * Marks a tapped payment row as chosen and sends the choice to the checkout activity in the
 * background.
 */
package com.albeto.app.screens;

import android.view.View;

class CheckoutSelectListener implements View.OnClickListener {

    final EC_Cart_Checkout.PaymentAdapter adapter;
    final EC_Cart_Checkout.PaymentAdapter.PaymentHolder holder;
    final int position;
    final AddressInfo paymentOption;


    CheckoutSelectListener(EC_Cart_Checkout.PaymentAdapter adapter, EC_Cart_Checkout.PaymentAdapter.PaymentHolder holder, int position, AddressInfo paymentOption) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
        this.paymentOption = paymentOption;

    }

    @Override
    public void onClick(View v) {
        // A row already selected skips this block, so repeat taps start no second
        // PaymentSelectTask.
        if(holder.selected == false){
            adapter.selectedIndex = position;
            holder.selected = true;

            paymentOption.setSelected(true);

            // The task gets the option's address value and runs on the adapter's activity.
            adapter.activity.new PaymentSelectTask(paymentOption.getAddress()).execute(new String[0]);
        }

        // Runs on every tap, selected or not, so every row rebinds.
        adapter.notifyDataSetChanged();
    }


}

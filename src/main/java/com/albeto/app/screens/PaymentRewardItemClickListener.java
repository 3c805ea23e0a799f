/*
 * Handles a tap on a payment method row, moving the selection mark and recording the chosen
 * payment id on the pay-reward screen.
 */
package com.albeto.app.screens;

import android.view.View;

class PaymentRewardItemClickListener implements View.OnClickListener {
    final FO_Webview_Payreward.PaymentMethodAdapter.HomeIconViewHolder holder;

    PaymentRewardItemClickListener(FO_Webview_Payreward.PaymentMethodAdapter.HomeIconViewHolder homeIconViewHolder) {
        this.holder = homeIconViewHolder;
    }

    @Override
    public void onClick(View view) {
        int i = 0;
        this.holder.selectedIndicator.setVisibility(View.VISIBLE);
        if (this.holder.adapter.selectedPosition != this.holder.getAdapterPosition()) {
            // The old row is redrawn before the selected position changes so it can drop its mark.
            this.holder.adapter.notifyItemChanged(this.holder.adapter.selectedPosition);
            this.holder.adapter.selectedPosition = this.holder.getAdapterPosition();
        }
        String name = this.holder.adapter.paymentMethods.get(this.holder.getAdapterPosition()).getName();
        // Every method is scanned, so when several share the tapped name, ignoring case, the last
        // match's payment id is kept; for example, ids 3 then 7 give 7.
        while (i < this.holder.adapter.paymentMethods.size()) {
            FO_Webview_Payreward.PaymentMethod PaymentMethod = this.holder.adapter.paymentMethods.get(i);
            if (PaymentMethod.getName().equalsIgnoreCase(name)) {
                this.holder.adapter.payreward.selectedMethod = "yes";
                this.holder.adapter.payreward.selectedPaymentId = PaymentMethod.getPaymentId();
            }
            i++;
        }
    }
}

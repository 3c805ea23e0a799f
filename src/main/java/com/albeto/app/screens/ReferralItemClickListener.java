package com.albeto.app.screens;

import android.view.View;

class ReferralItemClickListener implements View.OnClickListener {
    final Referral_Cashout.ReferralAdapter adapter;
    final Referral_Cashout.ReferralAdapter.ReferralViewHolder item;
    final int position;
    final OrderInfo listener;

    ReferralItemClickListener(Referral_Cashout.ReferralAdapter adapter,
                              Referral_Cashout.ReferralAdapter.ReferralViewHolder item,
                              int position,
                              OrderInfo listener) {
        this.adapter = adapter;
        this.item = item;
        this.position = position;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Only a first click selects the row and marks the order verified. Verified is never set
        // back to false here.
        if (!item.selected) {
            adapter.selectedPosition = position; // Update the field to reflect the current selected position
            item.selected = true; // Set the current item as selected
            listener.setVerified(true);
        }
        // Runs on every click, including a click on an already selected row.
        adapter.notifyDataSetChanged(); // Refresh the RecyclerView adapter to reflect changes
    }
}

package com.albeto.app.screens;

import android.view.View;

class ReferralItemClickListener implements View.OnClickListener {
    final Referral_Cashout.ReferralAdapter adapter;
    final Referral_Cashout.ReferralAdapter.ReferralViewHolder viewHolder;
    final int position;
    final OrderInfo bankAccount;

    ReferralItemClickListener(Referral_Cashout.ReferralAdapter adapter,
                              Referral_Cashout.ReferralAdapter.ReferralViewHolder viewHolder,
                              int position,
                              OrderInfo bankAccount) {
        this.adapter = adapter;
        this.viewHolder = viewHolder;
        this.position = position;
        this.bankAccount = bankAccount;
    }

    @Override
    public void onClick(View v) {
        // Only a first click selects the row. It marks this bank account verified and clears every
        // other, so the continue button's last-verified search finds exactly this one.
        if (!viewHolder.selected) {
            adapter.selectedPosition = position; // Update the field to reflect the current selected position
            viewHolder.selected = true; // Set the current item as selected
            bankAccount.setVerified(true);
            for (int i = 0; i < adapter.items.size(); i++) {
                adapter.items.get(i).setVerified(i == position);
            }
        }
        // Runs on every click, including a click on an already selected row.
        adapter.notifyDataSetChanged(); // Refresh the RecyclerView adapter to reflect changes
    }
}

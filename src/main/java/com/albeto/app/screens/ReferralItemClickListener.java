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
        // Only a first click selects the row and marks the bank account verified. Verified is never set
        // back to false here.
        if (!viewHolder.selected) {
            adapter.selectedPosition = position; // Update the field to reflect the current selected position
            viewHolder.selected = true; // Set the current item as selected
            bankAccount.setVerified(true);
        }
        // Runs on every click, including a click on an already selected row.
        adapter.notifyDataSetChanged(); // Refresh the RecyclerView adapter to reflect changes
    }
}

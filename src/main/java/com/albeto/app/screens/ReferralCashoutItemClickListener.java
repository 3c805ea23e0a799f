package com.albeto.app.screens;

import android.view.View;

class ReferralCashoutItemClickListener implements View.OnClickListener {

    final Referral_Cashout_Add.BankAdapter holder;
    final Referral_Cashout_Add.BankAdapter.BankViewHolder viewHolder;
    final int position;
    final Referral_Cashout_Add.BankItem rowHolder;

    ReferralCashoutItemClickListener(Referral_Cashout_Add.BankAdapter holder,
                            Referral_Cashout_Add.BankAdapter.BankViewHolder viewHolder,
                            int position,
                            Referral_Cashout_Add.BankItem rowHolder) {
        this.holder = holder;
        this.viewHolder = viewHolder;
        this.position = position;
        this.rowHolder = rowHolder;
    }

    @Override
    public void onClick(View v) {
        // Tapping a row already selected skips reselection but still refreshes the list and closes
        // the dialog.
        if (!viewHolder.selected) {
            holder.selectedPosition = position;
            rowHolder.setSelected(true);
            viewHolder.selected = true;
            // Every item is cleared and only the one at position is set again, so exactly one item
            // stays selected.
            for (int i = 0; i < holder.items.size(); i++) {
                Referral_Cashout_Add.BankItem item = holder.items.get(i);
                item.setSelected(false);
                if (i == position) {
                    item.setSelected(true);
                }
            }
        }
        holder.notifyDataSetChanged();
        holder.dialog.dismiss();
    }
}

/*
 * Handles a tap on a row of the bank list. It makes that bank the adapter's selected position and
 * only selected item, then refreshes the list and dismisses the adapter's dialog.
 */
package com.albeto.app.screens;

import android.view.View;

class ReferralCashoutItemClickListener implements View.OnClickListener {

    final Referral_Cashout_Add.BankAdapter adapter;
    final Referral_Cashout_Add.BankAdapter.BankViewHolder viewHolder;
    final int position;
    final Referral_Cashout_Add.BankItem bankItem;

    ReferralCashoutItemClickListener(Referral_Cashout_Add.BankAdapter adapter,
                            Referral_Cashout_Add.BankAdapter.BankViewHolder viewHolder,
                            int position,
                            Referral_Cashout_Add.BankItem bankItem) {
        this.adapter = adapter;
        this.viewHolder = viewHolder;
        this.position = position;
        this.bankItem = bankItem;
    }

    @Override
    public void onClick(View v) {
        // When the holder is already marked selected, the selection is left alone, but the list is
        // still refreshed and the dialog still closed.
        if (!viewHolder.selected) {
            adapter.selectedPosition = position;
            bankItem.setSelected(true);
            viewHolder.selected = true;
            // Every item is cleared and only the one at position is set again, so one item stays
            // selected. bankItem, set just above, is set once more here when it is the item at
            // position.
            for (int i = 0; i < adapter.items.size(); i++) {
                Referral_Cashout_Add.BankItem item = adapter.items.get(i);
                item.setSelected(false);
                if (i == position) {
                    item.setSelected(true);
                }
            }
        }
        adapter.notifyDataSetChanged();
        adapter.dialog.dismiss();
    }
}

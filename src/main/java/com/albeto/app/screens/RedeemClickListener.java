/*
 * Handles a redeem tap on one lucky draw history entry. An eligible entry starts a
 * CollectVoucherTask with the entry's company, draw and voucher ids.
 */
package com.albeto.app.screens;

import android.view.View;
import android.widget.Toast;

class RedeemClickListener implements View.OnClickListener {
    final Lucky_History.LuckyAdapter adapter;
    final Lucky_History.LuckyEntry item;
    final Lucky_History.LuckyAdapter.LuckyViewHolder holder;

    RedeemClickListener(Lucky_History.LuckyAdapter adapter, Lucky_History.LuckyEntry item,
                        Lucky_History.LuckyAdapter.LuckyViewHolder holder) {
        this.adapter = adapter;
        this.item = item;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // An entry is eligible only if its result is not "lose" and it is not yet marked received
        // as "1"; both checks ignore case.
        if (!item.getResult().equalsIgnoreCase("lose") &&
                !item.getIsReceived().equalsIgnoreCase("1")) {
            // An eligible row whose holder is already selected does nothing and shows no toast.
            if (!holder.isSelected) {
                adapter.history.new CollectVoucherTask(item.getCompanyId(),
                        item.getLuckyDrawId(),
                        item.getVoucherId()).execute();
            }
        } else {
            // Lost or already received entries get a short toast instead of a request.
            Toast.makeText(adapter.history.context,
                    adapter.history.resources.getString(R.string.redeem_done),
                    Toast.LENGTH_SHORT).show();
        }
    }
}

/*
 * Redeem button for one lucky-draw history row. A losing result, or an entry already marked
 * received with "1", only shows a redeem-done toast. Otherwise, unless the row's holder is marked
 * selected, it starts CollectVoucherTask with the entry's company, lucky draw and voucher ids.
 */
package com.albeto.app.screens;

import android.view.View;
import android.widget.Toast;

class RedeemClickListener2
    implements View.OnClickListener {
    final Lucky_History.LuckyAdapter outer;
    final Lucky_History.LuckyEntry lucky;
    final Lucky_History.LuckyAdapter.LuckyViewHolder viewHolder;

    RedeemClickListener2(Lucky_History.LuckyAdapter outer, Lucky_History.LuckyEntry lucky,
            Lucky_History.LuckyAdapter.LuckyViewHolder viewHolder) {
        this.outer = outer;
        this.lucky = lucky;
        this.viewHolder = viewHolder;
    }

    public void onClick(View v) {
        if ((lucky.getResult().equalsIgnoreCase("lose")) || (lucky.getIsReceived().equalsIgnoreCase("1"))) {
            Lucky_History history = outer.history;
            Toast.makeText(history.context, history.resources.getString(R.string.redeem_done), Toast.LENGTH_SHORT).show();
        } else if (!viewHolder.isSelected) {
            outer.history.new CollectVoucherTask(lucky.getCompanyId(), lucky.getLuckyDrawId(), lucky.getVoucherId())
                .execute(new String[0]);
        }
    }
}

package com.albeto.app.screens;

import android.view.View;

class RewardsRefreshClickListener
    implements View.OnClickListener {
    final OrderListFragment.OrderAdapter outer;
    final OrderListFragment.Order item;

    RewardsRefreshClickListener(OrderListFragment.OrderAdapter outer, OrderListFragment.Order item) {
        this.outer = outer;
        this.item = item;
    }

    /**
     * Starts LuckyDrawTask with the fixed key "c3rewards" and the company id of this row's order.
     */
    public void onClick(View v) {
        String s = item.getCompanyId();
        outer.fragment.new LuckyDrawTask("c3rewards", s).execute(new String[0]);
    }
}

package com.albeto.app.screens;

import android.view.View;

class RewardsRefreshClickListener
    implements View.OnClickListener {
    final OrderListFragment.OrderAdapter outer;
    final OrderListFragment.Order item;

    RewardsRefreshClickListener(OrderListFragment.OrderAdapter p1, OrderListFragment.Order p2) {
        outer = p1;
        item = p2;
    }

    /**
     * Starts LuckyDrawTask with the fixed key "c3rewards" and the company id of this row's order.
     */
    public void onClick(View v) {
        String s = item.c();
        outer.outer.new LuckyDrawTask("c3rewards", s).execute(new String[0]);
    }
}

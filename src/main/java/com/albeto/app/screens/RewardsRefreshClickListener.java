package com.albeto.app.screens;

import android.view.View;

class RewardsRefreshClickListener
    implements View.OnClickListener {
    final OrdersFragment.OrderAdapter outer;
    final OrdersFragment.Order item;

    RewardsRefreshClickListener(OrdersFragment.OrderAdapter p1, OrdersFragment.Order p2) {
        outer = p1;
        item = p2;
    }

    /**
     * Starts RewardsTask with the fixed key "c3rewards" and the company id of this row's order.
     */
    public void onClick(View v) {
        String s = item.getCompanyId();
        outer.this$0.new RewardsTask("c3rewards", s).execute(new String[0]);
    }
}

/*
 * On a tap it starts the outer order list screen's LuckyDrawTask with the fixed value "c3rewards"
 * and the company id of the order item bound to this listener.
 */
package com.albeto.app.screens;

import android.view.View;

class LuckyClickListener implements View.OnClickListener {
    final Food_Order_List.OrderListAdapter adapter;
    final Food_Order_List.OrderItem item;

    LuckyClickListener(Food_Order_List.OrderListAdapter adapter, Food_Order_List.OrderItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        String companyId = item.getCompanyId();
        adapter.outer.new LuckyDrawTask("c3rewards", companyId).execute();
    }
}

/*
 * Opens the order detail screen for one order when its row is selected, passing the order id and
 * platform as string extras under "order_id" and "platform".
 */
package com.albeto.app.screens;

import android.content.Intent;
import android.os.Bundle;

class OrderDetailItemListener implements SelectionListener {
    final InfoFragment.OrderAdapter adapter;
    final InfoFragment.Order order;


    OrderDetailItemListener(InfoFragment.OrderAdapter adapter,
        InfoFragment.Order order) {
        super();

        this.adapter = adapter;
        this.order = order;
    }


    @Override
    public void onSelected(int position) {
        // The position argument is ignored; the order bound at construction decides which detail
        // screen opens, and the fragment's activity supplies the context.
        Intent intent = new Intent(this.adapter.fragment.getActivity(),
            Food_Order_Detail2.class);
        Bundle b = new Bundle();
        b.putString("order_id", this.order.getOrderId());
        b.putString("platform", this.order.getPlatform());
        intent.putExtras(b);
        this.adapter.fragment.startActivity(intent);
    }
}

/*
 * Opens order details for an order history row.
 */
package com.albeto.app.screens;

import android.content.Intent;
import android.view.View;

class OrderDetailsListener implements View.OnClickListener {
    final OrderHistoryFragment.OrderItemAdapter adapter;

    OrderDetailsListener(OrderHistoryFragment.OrderItemAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(adapter.fragment.getActivity(), EC_OrderDetails.class);
        // The order's name is sent as the "orderhistory_id" extra and is read from adapter.order
        // at click time.
        intent.putExtra("orderhistory_id", adapter.order.getName());
        adapter.fragment.getActivity().startActivity(intent);
    }
}

package com.albeto.app.screens;

import android.content.Intent;
import android.view.View;

class OrderHistoryClickListener5 implements View.OnClickListener {
    final OrderHistoryFragment.OrderItemAdapter adapter;

    OrderHistoryClickListener5(OrderHistoryFragment.OrderItemAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // adapter.order is read at click time, so the id sent belongs to whichever order the
        // adapter holds then, not one captured when the listener was built.
        Intent orderHistory = new Intent(this.adapter.fragment.getActivity(), EC_OrderDetails.class);
        orderHistory.putExtra("orderhistory_id", this.adapter.order.getName());
        this.adapter.fragment.getActivity().startActivity(orderHistory);
    }
}

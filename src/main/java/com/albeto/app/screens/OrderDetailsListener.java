package com.albeto.app.screens;

import android.content.Intent;
import android.view.View;

class OrderDetailsListener implements View.OnClickListener {
    final OrderHistoryFragment.OrderItemAdapter holder;

    OrderDetailsListener(OrderHistoryFragment.OrderItemAdapter orderHolder) {
        holder = orderHolder;
    }

    @Override
    public void onClick(View view) {
        // getActivity() is null once the fragment is detached, so this click works only while the
        // fragment is attached.
        Intent intent = new Intent(holder.fragment.getActivity(), EC_OrderDetails.class);
        intent.putExtra("orderhistory_id", holder.order.getName());
        holder.fragment.getActivity().startActivity(intent);
    }
}

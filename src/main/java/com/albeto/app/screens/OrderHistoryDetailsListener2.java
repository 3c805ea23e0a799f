/*
 * Click handler for an order-history row that opens EC_OrderDetails, started through the hosting
 * fragment's activity.
 */
package com.albeto.app.screens;

import android.content.Intent;
import android.view.View;

class OrderHistoryDetailsListener2 implements View.OnClickListener{
    final OrderHistoryFragment.CompanyAdapter adapter;
    final CompanyOrder order;
     OrderHistoryDetailsListener2(OrderHistoryFragment.CompanyAdapter adapter,CompanyOrder order){
        this.adapter=adapter;
        this.order=order;
    }
    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.host.getActivity(), EC_OrderDetails.class);
        // The value sent as orderhistory_id is the order's getName(), not a separate id field.
        intent.putExtra("orderhistory_id", order.getName());
        //provide the orderhistory_id
        adapter.host.getActivity().startActivity(intent);
    }
}

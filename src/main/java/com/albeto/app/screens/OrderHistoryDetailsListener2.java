package com.albeto.app.screens;

import android.content.Intent;
import android.view.View;

/**
 * Opens the order details screen for a tapped order row.
 */
class OrderHistoryDetailsListener2 implements View.OnClickListener{
    final OrderHistoryFragment.CompanyAdapter holder;
    final CompanyOrder order;
     OrderHistoryDetailsListener2(OrderHistoryFragment.CompanyAdapter x,CompanyOrder y){
        this.holder=x;
        this.order=y;
    }
    @Override
    public void onClick(View v) {
        // The host fragment must be attached when the tap happens, because getActivity() supplies
        // the Context.
        Intent intent = new Intent(holder.host.getActivity(), EC_OrderDetails.class);
        // The order id is taken from the row's getName().
        intent.putExtra("orderhistory_id", order.getName());
        //provide the orderhistory_id
        holder.host.getActivity().startActivity(intent);
    }
}

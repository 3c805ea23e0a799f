/*
 * Opens the order details screen for a company order tapped in the order history list.
 */
package com.albeto.app.screens;

import android.content.Intent;
import android.view.View;

class OrderDetailsClickListener7 implements View.OnClickListener {
    final OrderHistoryFragment.CompanyAdapter adapter;
    final CompanyOrder order;

    OrderDetailsClickListener7(OrderHistoryFragment.CompanyAdapter imageAdapter, CompanyOrder companyOrder) {
        this.adapter = imageAdapter;
        this.order = companyOrder;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(this.adapter.host.getActivity(), EC_OrderDetails.class);
        // The order history id passed to the details screen is the order's getName value.
        intent.putExtra("orderhistory_id", this.order.getName());
        this.adapter.host.getActivity().startActivity(intent);
    }
}

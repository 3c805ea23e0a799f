/*
 * Opens Food_Order_Detail2 for the order captured when the listener was built, passing its order
 * id and platform as extras.
 */
package com.albeto.app.screens;

import android.content.Intent;
import android.os.Bundle;

class FoodOrderDetailListener implements SelectionListener {
    final OrderListFragment.Order currentDetail;
    final OrderListFragment.OrderAdapter adapter;

    FoodOrderDetailListener(OrderListFragment.OrderAdapter adapter, OrderListFragment.Order order) {
        this.adapter = adapter;
        this.currentDetail = order;
    }

    /**
     * The position argument is ignored. The order shown depends only on the Order given to the
     * constructor.
     */
    @Override
    public void onSelected(int position) {
        Intent intent = new Intent(this.adapter.fragment.getActivity(), Food_Order_Detail2.class);
        Bundle extras = new Bundle();
        extras.putString("order_id", this.currentDetail.getOrderId());
        extras.putString("platform", this.currentDetail.getPlatform());
        intent.putExtras(extras);
        this.adapter.fragment.startActivity(intent);
    }
}

/*
 * Opens EC_OrderDetails for the tapped order in Food_Order_List, passing the order's name as the
 * "orderhistory_id" extra and starting it from the adapter's outer activity.
 */
package com.albeto.app.screens;

import android.content.Intent;
import android.view.View;

class OrderItemClickListener implements View.OnClickListener {
    final Food_Order_List.CompanyListAdapter parent;
    final CompanyOrder order;

    OrderItemClickListener(Food_Order_List.CompanyListAdapter parent, CompanyOrder order) {
        this.parent = parent;
        this.order = order;
    }

    @Override
    public void onClick(View v) {
        Intent orderintent = new Intent(parent.outer.context, EC_OrderDetails.class);
        orderintent.putExtra("orderhistory_id", order.getName());
        parent.outer.startActivity(orderintent);
    }
}

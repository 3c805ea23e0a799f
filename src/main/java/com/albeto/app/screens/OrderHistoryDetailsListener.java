package com.albeto.app.screens;

import android.content.Intent;
import android.view.View;

class OrderHistoryDetailsListener implements View.OnClickListener {

    final Food_Order_List.CompanyListAdapter outer;
    final CompanyOrder item;

    OrderHistoryDetailsListener(Food_Order_List.CompanyListAdapter outer, CompanyOrder item) {
        this.outer = outer;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(outer.outer.context, EC_OrderDetails.class);
        // The details screen receives item.getName() as the order history id under the
        // "orderhistory_id" key.
        intent.putExtra("orderhistory_id", item.getName());
        outer.outer.startActivity(intent);
    }
}

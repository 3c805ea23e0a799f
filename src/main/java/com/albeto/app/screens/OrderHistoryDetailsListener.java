/*
 * Opens EC_OrderDetails for one order row and passes the item's getName() value under the
 * "orderhistory_id" extra. The adapter's outer activity supplies both the context and the
 * startActivity call.
 */
package com.albeto.app.screens;

import android.content.Intent;
import android.view.View;

class OrderHistoryDetailsListener implements View.OnClickListener {

    final Food_Order_List.CompanyListAdapter adapter;
    final CompanyOrder item;

    OrderHistoryDetailsListener(Food_Order_List.CompanyListAdapter adapter, CompanyOrder item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.outer.context, EC_OrderDetails.class);
        intent.putExtra("orderhistory_id", item.getName());
        adapter.outer.startActivity(intent);
    }
}

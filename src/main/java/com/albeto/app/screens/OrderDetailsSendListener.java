/*
 * Opens EC_OrderDetails_CommSend with the order details data and the order history id under
 * "orderdetails_data" and "orderhistory_id". Both values are read from EC_OrderDetails_Comm at
 * click time, not at construction.
 */
package com.albeto.app.screens;

import android.content.Intent;
import android.view.View;

class OrderDetailsSendListener implements View.OnClickListener {
    final EC_OrderDetails_Comm orderDetails;

    OrderDetailsSendListener(EC_OrderDetails_Comm comm) {
        this.orderDetails = comm;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(orderDetails.context, EC_OrderDetails_CommSend.class);
        intent.putExtra("orderdetails_data", orderDetails.orderDetailsData);
        intent.putExtra("orderhistory_id", orderDetails.orderHistoryId);
        orderDetails.startActivity(intent);
    }
}

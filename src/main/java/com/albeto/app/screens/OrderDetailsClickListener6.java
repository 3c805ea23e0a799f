/*
 * Opens a shipment's tracking link through the adapter when its row is clicked.
 */
package com.albeto.app.screens;

import android.view.View;

class OrderDetailsClickListener6  implements View.OnClickListener {
    final EC_OrderDetails.ShipmentAdapter adapter;
    final EC_OrderDetails.ShipmentInfo orderItem;
    OrderDetailsClickListener6(EC_OrderDetails.ShipmentAdapter adapter, EC_OrderDetails.ShipmentInfo orderItem) {
        this.adapter = adapter;
        this.orderItem = orderItem;
    }

    @Override
    public void onClick(View v) {
        // An empty tracking URL makes the click do nothing; the check reads the getter, while the
        // open call reads the field.
        if(!orderItem.getTrackingUrl().isEmpty()){
            adapter.openUrl(orderItem.trackingUrl);
        }
    }
}

/*
 * Opens the invoice screen for the current order, passing the screen's orderId under the
 * "orderhistory_id" extra.
 */
package com.albeto.app.screens;

import android.content.Intent;
import android.view.View;

class OrderInvoiceClickListener implements View.OnClickListener {
   final EC_OrderDetails details;
   OrderInvoiceClickListener(EC_OrderDetails details) {
      this.details = details;
   }
   @Override
   public void onClick(View v) {
      Intent i = new Intent(details.context, EC_OrderDetails_Invoice.class);
      i.putExtra("orderhistory_id", details.orderId);
      details.startActivity(i);
   }
}

/*
 * Closes the invoice screen on click by finishing the activity, which returns to the screen
 * beneath it.
 */
package com.albeto.app.screens;

import android.view.View;

class InvoiceCloseClickListener implements View.OnClickListener {

    final EC_OrderDetails_Invoice invoice;

    InvoiceCloseClickListener(EC_OrderDetails_Invoice invoice) {
        this.invoice = invoice;
    }

    @Override
    public void onClick(View v) {
        invoice.finish();
    }
}

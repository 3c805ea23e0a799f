/*
 * On click, hands the invoice screen's own invoiceWebView to its printWebView method, so what gets
 * printed is whatever that web view shows.
 */
package com.albeto.app.screens;

import android.view.View;

class InvoiceClickListener implements View.OnClickListener {
    final EC_OrderDetails_Invoice invoice;

    InvoiceClickListener(EC_OrderDetails_Invoice invoice) {
        this.invoice = invoice;
    }

    @Override
    public void onClick(View v) {
        invoice.printWebView(invoice.invoiceWebView);
    }
}

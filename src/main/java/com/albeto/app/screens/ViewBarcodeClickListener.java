/*
 * Click handler that asks the order details screen to show its barcode dialog.
 */
package com.albeto.app.screens;

import android.view.View;

class ViewBarcodeClickListener implements android.view.View.OnClickListener {
    final EC_OrderDetails details;
    ViewBarcodeClickListener(EC_OrderDetails ecOrderDetails) { this.details = ecOrderDetails;}
    @Override
    public void onClick(View view) {
        this.details.showBarcodeDialog();
    }
}

/*
 * Shows a long toast with the current_not_available message on each click, using the product
 * screen's resources and application context, and changes no state.
 */
package com.albeto.app.screens;

import android.view.View;
import android.widget.Toast;

class UnavailableToastListener implements View.OnClickListener {

    final FO_Product product;

    UnavailableToastListener(FO_Product product) {
        this.product = product;
    }

    @Override
    public void onClick(View v) {
        Toast.makeText(product.getApplicationContext(), product.resources.getString(R.string.current_not_available), Toast.LENGTH_LONG).show();
    }
}

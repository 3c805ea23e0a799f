/*
 * Handles the buy button on the product details screen. A logged-in user (loginStatus "1") gets
 * the add-to-cart dialog when stock remains. Any other status gets a login toast and is then sent
 * to the login screen.
 */
package com.albeto.app.screens;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

class ProductDetailsBuyListener implements View.OnClickListener {
    final EC_Product_Details details;

    ProductDetailsBuyListener(EC_Product_Details details) {
        this.details = details;
    }

    @Override
    public void onClick(View v) {
        if (details.loginStatus.equals("1")) {
            // A stockAmount of zero or below shows the no-stock message and nothing is added.
            if (details.stockAmount > 0) {
                details.showAddToCartDialog();
            } else {
                Toast.makeText(
                        details.getApplicationContext(),
                        details.localeResources.getString(R.string.no_stock),
                        Toast.LENGTH_LONG).show();
            }
        } else {
            // The toast is shown before LoginPage starts. The details activity is not finished, so
            // it stays under the login screen.
            Toast.makeText(
                    details.getApplicationContext(),
                    details.localeResources.getString(R.string.login_to_continue),
                    Toast.LENGTH_LONG).show();
            Intent it = new Intent(details.activityContext, LoginPage.class);
            details.startActivity(it);
        }
    }
}

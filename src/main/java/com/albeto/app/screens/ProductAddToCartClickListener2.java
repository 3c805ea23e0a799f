/*
 * Opens the add-to-cart dialog on the product details screen for signed-in users; everyone else
 * gets a long sign-in toast.
 */
package com.albeto.app.screens;

import android.view.View;
import android.widget.Toast;

class ProductAddToCartClickListener2 implements View.OnClickListener {
    final EC_Product_Details details;

    ProductAddToCartClickListener2(EC_Product_Details details) {
        this.details = details;
    }

    @Override
    public void onClick(View v) {

        // Only the exact string "1" counts as signed in; any other value, including an empty
        // string, shows the toast. loginStatus must not be null.
        if (details.loginStatus.equals("1")) {
            // call addtocart function
            details.showAddToCartDialog();

        } else {
            // show please sign in alert
            Toast.makeText(details.getApplicationContext(), details.localeResources.getString(R.string.login_to_continue), Toast.LENGTH_LONG).show();
        }

    }
}

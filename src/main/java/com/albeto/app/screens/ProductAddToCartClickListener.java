/*
 * Opens the add-to-cart dialog when loginStatus equals "1". For any other value, it shows a long
 * toast with the localized login-to-continue message.
 */
package com.albeto.app.screens;

import android.view.View;
import android.widget.Toast;

class ProductAddToCartClickListener implements View.OnClickListener {
    final EC_Product_Details productDetails;
    ProductAddToCartClickListener(EC_Product_Details productDet){
        productDetails=productDet;
    }
    @Override
    public void onClick(View v) {
        if (productDetails.loginStatus.equals("1")) {
            productDetails.showAddToCartDialog();
        } else {
            Toast.makeText(productDetails.getApplicationContext(),
                    productDetails.localeResources.getString(R.string.login_to_continue),
                    Toast.LENGTH_LONG).show();
        }
    }
}

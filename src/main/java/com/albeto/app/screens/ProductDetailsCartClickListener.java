/*
 * Sends the user to the cart when the product screen's loginStatus is "1", and to the login page
 * for any other value.
 */
package com.albeto.app.screens;

import android.content.Intent;
import android.view.View;

class ProductDetailsCartClickListener implements View.OnClickListener {
   final EC_Product_Details details;
   ProductDetailsCartClickListener(EC_Product_Details details) {
      this.details = details;
   }
   @Override
   public void onClick(View v) {
      if (details.loginStatus.equals("1")) {
         Intent i = new Intent(details.activityContext, EC_Cart.class);
         details.startActivity(i);
      } else {

         Intent i = new Intent(details.activityContext, LoginPage.class);
         details.startActivity(i);
      }
   }
}

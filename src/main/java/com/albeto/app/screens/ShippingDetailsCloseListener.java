/*
 * Closes the shipping profile details screen when the attached view is clicked.
 */
package com.albeto.app.screens;

import android.view.View;

class ShippingDetailsCloseListener implements View.OnClickListener {
   final EC_ShippingProfile_Details details;
   ShippingDetailsCloseListener(EC_ShippingProfile_Details details) {
      this.details = details;
   }
   @Override
   public void onClick(View view) {
      details.finish();
   }
}

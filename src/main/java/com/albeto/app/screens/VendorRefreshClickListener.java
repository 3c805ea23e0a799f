/*
 * Asks the vendor product list screen to refresh itself when the attached view is clicked.
 */
package com.albeto.app.screens;

import android.view.View;

class VendorRefreshClickListener implements View.OnClickListener {
   final EC_ProductList_Vendor vendor;
   VendorRefreshClickListener(EC_ProductList_Vendor vendor) {
      this.vendor = vendor;
   }


   @Override
   public void onClick(View v) {
      vendor.refreshScreen();
   }
}

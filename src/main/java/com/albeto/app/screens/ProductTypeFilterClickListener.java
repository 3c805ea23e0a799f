/*
 * Each click leaves the screen in grid mode, rebuilds its product adapter with that mode and
 * reapplies the layout.
 */
package com.albeto.app.screens;

import android.view.View;

class ProductTypeFilterClickListener implements View.OnClickListener {
   final EC_Product_ByTypeV2 screen;
   ProductTypeFilterClickListener(EC_Product_ByTypeV2 screen) {
      this.screen = screen;
   }

   @Override
   public void onClick(View v) {
      if (!screen.gridMode)
         screen.gridMode = true;

      screen.productAdapter = screen.new ProductAdapter(screen.context, screen.products, screen.gridMode);
      screen.applyLayoutMode();
   }

}

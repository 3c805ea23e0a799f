/*
 * Opens the product list for a sub-category when its row is selected, passing the item's values in
 * a bundle.
 */
package com.albeto.app.screens;

import android.content.Intent;
import android.os.Bundle;

class CategoryItemClickListener implements SelectionListener {
   final EC_Category_Main.SubCategoryAdapter adapter;
   final ProductInfo3 item;
   CategoryItemClickListener(EC_Category_Main.SubCategoryAdapter adapter, ProductInfo3 item) {
      this.adapter = adapter;
      this.item = item;
   }

   @Override
   public void onSelected(int position) {
      Intent intent = new Intent(adapter.categoryMain.context,EC_Product_List.class);
      Bundle bundle = new Bundle();
      // category_id is taken from the item's subtitle, and category_name from its name.
      bundle.putString("category_id", item.getSubtitle());
      bundle.putString("category_name", item.getName());
      intent.putExtras(bundle);

      adapter.categoryMain.startActivity(intent);
   }
}

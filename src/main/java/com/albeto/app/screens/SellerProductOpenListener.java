/*
 * Opens a recommended product's detail screen from the home screen. Before starting
 * FO_Product_Detail, it saves the adapter's seller id to the private "foodOrder" preferences. It
 * passes the store name and the product's order id as extras, and the position argument is not
 * read.
 */
package com.albeto.app.screens;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.Context;

class SellerProductOpenListener implements SelectionListener {
    final FO_Homev2.RecommendedProductAdapter section;
    final OrderData product;

    SellerProductOpenListener(
            FO_Homev2.RecommendedProductAdapter section,
            OrderData product) {
        this.section = section;
        this.product = product;
    }

    @Override
    public void onSelected(int position) {
        SharedPreferences settings =
                section.homeActivity.getSharedPreferences("foodOrder", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("seller_id", section.sellerId);
        // apply updates the in-memory preferences at once and writes them to disk in the
        // background.
        editor.apply();

        Intent it = new Intent(section.context, FO_Product_Detail.class);
        it.putExtra("seller_name_en", section.storeName);
        it.putExtra("product_id", product.getOrderId());
        section.homeActivity.startActivity(it);
    }
}

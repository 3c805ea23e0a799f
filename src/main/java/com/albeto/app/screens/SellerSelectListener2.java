/*
 * On a product selection in FO_Home, records the seller in the foodOrder preferences and opens
 * FO_Product_Detail with both seller names and the product id.
 */
package com.albeto.app.screens;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

class SellerSelectListener2 implements SelectionListener {
    private final FO_Home.ProductAdapter adapter;
    private final OrderData item;

    SellerSelectListener2(FO_Home.ProductAdapter adapter, OrderData item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onSelected(int position) {


        SharedPreferences pref = adapter.home.getSharedPreferences("foodOrder", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();

        editor.putString("seller_id", adapter.sellerId); // Seller ID
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so later reads already see seller_id.
        editor.apply();

        Intent more = new Intent(adapter.context, FO_Product_Detail.class);

        more.putExtra("seller_name_ch", adapter.sellerNameCh); // Seller Name Chinese
        more.putExtra("seller_name_en", adapter.sellerNameEn); // SellerName English

        // product_id comes from the item's order id; the position argument is not used.
        more.putExtra("product_id", item.getOrderId());
        adapter.home.startActivity(more);
    }
}

/*
 * Opens product details for an order item when tapped; an item that is not featured only gets a
 * short localized "not available" toast.
 */
package com.albeto.app.screens;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

class ProductClickListener4 implements android.view.View.OnClickListener {
    final EC_OrderDetails.ItemAdapter adapter;
    final OrderItem product;

    ProductClickListener4(EC_OrderDetails.ItemAdapter adapter, OrderItem product) {
        this.adapter = adapter;
        this.product = product;
    }

    @Override
    public void onClick(android.view.View v) {
        // Only featured items navigate. The item's code travels in a bundle under the key
        // product_id.
        if (this.product.isFeatured()) {
            Intent intent = new Intent(this.adapter.context, EC_Product_Details.class);
            Bundle bundle = new Bundle();
            bundle.putString("product_id", this.product.getCode());
            intent.putExtras(bundle);
            this.adapter.outer.startActivity(intent);
            return;
        }
        Toast.makeText(this.adapter.outer.getApplicationContext(), this.adapter.outer.resources.getString(R.string.notavailable), Toast.LENGTH_SHORT).show();
    }
}

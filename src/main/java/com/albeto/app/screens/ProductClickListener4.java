package com.albeto.app.screens;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

class ProductClickListener4 implements android.view.View.OnClickListener {
    final EC_OrderDetails.ItemAdapter adapterHolder;
    final OrderItem product;

    ProductClickListener4(EC_OrderDetails.ItemAdapter adapterHolder, OrderItem product) {
        this.adapterHolder = adapterHolder;
        this.product = product;
    }

    @Override
    public void onClick(android.view.View v) {
        // Only featured items open product details, keyed by their code as "product_id". Others
        // show a not-available toast in the chosen language.
        if (this.product.isFeatured()) {
            Intent intent = new Intent(this.adapterHolder.context, EC_Product_Details.class);
            Bundle bundle = new Bundle();
            bundle.putString("product_id", this.product.getCode());
            intent.putExtras(bundle);
            this.adapterHolder.outer.startActivity(intent);
            return;
        }
        Toast.makeText(this.adapterHolder.outer.getApplicationContext(), this.adapterHolder.outer.resources.getString(R.string.notavailable), Toast.LENGTH_SHORT).show();
    }
}

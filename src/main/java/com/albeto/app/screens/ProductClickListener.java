/*
 * Selection handler for an EC_Home product row that opens EC_Product_Details with the bound
 * product's id as the product_id extra, started from the adapter's home screen.
 */
package com.albeto.app.screens;

import android.content.Intent;
import android.os.Bundle;

class ProductClickListener implements SelectionListener

{
    final EC_Home.ProductAdapter adapter;

    final EC_Home.Product product;

    @Override
    public void onSelected(int position)
    {
        Intent in = new Intent(adapter.home.context,EC_Product_Details.class);
        Bundle b = new Bundle();
        b.putString("product_id",product.getProductId());
        in.putExtras(b);
        adapter.home.startActivity(in);
    }

    ProductClickListener(EC_Home.ProductAdapter adapter, EC_Home.Product product)
    {
        this.adapter = adapter;
        this.product = product;
    }
}

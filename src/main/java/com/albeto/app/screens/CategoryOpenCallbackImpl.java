/*
 * Opens the product list for one category chosen on the shop home screen, passing that category's
 * id and name as extras to EC_Product_List.
 */
package com.albeto.app.screens;

import android.content.Intent;
import android.os.Bundle;

class CategoryOpenCallbackImpl implements SelectionListener {
    final ProductItem2 category;
    final EC_Home.CategoryAdapter adapter;

    CategoryOpenCallbackImpl(EC_Home.CategoryAdapter adapter, ProductItem2 category) {
        this.adapter = adapter;
        this.category = category;
    }

    @Override
    public void onSelected(int pos) {
        Intent intent = new Intent(adapter.home.context, EC_Product_List.class);
        Bundle bundle = new Bundle();
        // The "category_id" extra takes its value from getBrand(), so a ProductItem2 used here
        // must carry the category id in its brand field.
        bundle.putString("category_id", category.getBrand());
        bundle.putString("category_name", category.getName());
        intent.putExtras(bundle);
        adapter.home.startActivity(intent);

    }
}

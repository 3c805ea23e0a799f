/*
 * Selection handler for a main category tile that works as a two-tap control. The first tap marks
 * the tile selected and redraws the adapter; a tap on an already selected tile opens the product
 * list for that category.
 */
package com.albeto.app.screens;

import android.content.Intent;
import android.os.Bundle;

class CategoryItemClickListener2 implements SelectionListener {

    final EC_Category_Main.MainCategoryAdapter host;
    final EC_Category_Main.MainCategoryAdapter.MainCategoryViewHolder holder;
    final int position;
    final ProductItem2 category;


    @Override
    public void onSelected(int i) {

        // holder.selected and host.selectedPosition together track the highlighted tile, and
        // notifyDataSetChanged rebinds every row against the new position.
        if (!holder.selected) {
            holder.selected = true;
            host.selectedPosition = position;
            host.notifyDataSetChanged();
        } else {

            Intent intent = new Intent(host.outer.context, EC_Product_List.class);
            Bundle data = new Bundle();
            // The category id extra is taken from getBrand of the item.
            data.putString("category_id", category.getBrand());
            data.putString("category_name", category.getName());
            intent.putExtras(data);
            host.outer.startActivity(intent);

        }
    }


    CategoryItemClickListener2(EC_Category_Main.MainCategoryAdapter adapter, EC_Category_Main.MainCategoryAdapter.MainCategoryViewHolder holder, int position, ProductItem2 category) {
        host = adapter;
        this.holder = holder;
        this.position = position;
        this.category = category;
    }
}

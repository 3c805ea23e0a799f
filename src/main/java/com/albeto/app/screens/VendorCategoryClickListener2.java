/*
 * Handles a category tap on a vendor's category list. A category without options opens its product
 * list at once; one with options is selected on the first tap and opened on a later tap once its
 * holder is marked selected.
 */
package com.albeto.app.screens;

import android.content.Intent;
import android.os.Bundle;

class VendorCategoryClickListener2 implements SelectionListener {
    final CategoryFragment.CategoryMainAdapter owner;
    final ProductItem2 category;
    final CategoryFragment.CategoryMainAdapter.CategoryMainViewHolder holder;
    final int position;
    VendorCategoryClickListener2(CategoryFragment.CategoryMainAdapter owner, ProductItem2 category, CategoryFragment.CategoryMainAdapter.CategoryMainViewHolder holder, int position){
        this.owner = owner;
        this.category = category;
        this.holder = holder;
        this.position = position;
    }
    @Override
    public void onSelected(int serviceId) {
        // With no options there is nothing to pick, so the product list opens straight away. The
        // serviceId argument is not used.
        if(category.getOptions().size()==0){
            Intent intent = new Intent(owner.fragment.getActivity(), EC_ProductList_Vendor.class);
            Bundle b1 = new Bundle();
            // The category id sent is the value returned by getBrand.
            b1.putString("category_id", category.getBrand());
            b1.putString("category_name", category.getName());
            b1.putString("vendor_id", owner.fragment.vendorId);
            intent.putExtras(b1);
            owner.fragment.startActivity(intent);
        }else{
            // The first tap marks this holder selected and records its position as the selected
            // index.
            if(!holder.selected) {
                holder.selected = true;
                owner.selectedIndex = position;
                // Every row is re-bound, so the new selected index reaches the other rows too.
                owner.notifyDataSetChanged();
            }else{
                Intent intent = new Intent(owner.fragment.getActivity(), EC_ProductList_Vendor.class);
                Bundle b1 = new Bundle();
                b1.putString("category_id", category.getBrand());
                b1.putString("category_name", category.getName());
                b1.putString("vendor_id", owner.fragment.vendorId);
                intent.putExtras(b1);
                owner.fragment.startActivity(intent);
            }
        }
    }
}

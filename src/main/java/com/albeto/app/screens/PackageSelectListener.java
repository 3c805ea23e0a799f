/*
 * Opens a package date picker for the clicked CartItem2 unless it is the placeholder whose code is
 * "Empty Item"; getCode must not be null.
 */
package com.albeto.app.screens;

import android.view.View;

class PackageSelectListener implements View.OnClickListener {
    final CartItem2 item;
    final Membership_Package_List_More.ProductAdapter adapter;
    PackageSelectListener(Membership_Package_List_More.ProductAdapter productAdapter, CartItem2 cartItem) {
        adapter = productAdapter;
        item = cartItem;
    }
    @Override
    public void onClick(View v) {
        if (!item.getCode().equals("Empty Item")) {
            // A fresh PackageDatePicker is made on each click and given the owner activity,
            // companyId and the item's fields.
            PackageDatePicker datePicker = new PackageDatePicker();
            datePicker.init(adapter.owner.activity, adapter.owner.companyId, item.getPhone(), item.getCode(), item.getName(), item.getLabel());
        }
    }
}

/*
 * Opens EC_ProductList_Vendor for a tapped subcategory, passing its id, its name and the
 * fragment's vendor id; the position argument is ignored.
 */
package com.albeto.app.screens;

import android.content.Intent;
import android.os.Bundle;

class VendorCategoryClickListener implements SelectionListener {
    private final CategoryFragment.CategorySubAdapter adapter;
    private final ProductInfo3 item;

    VendorCategoryClickListener(CategoryFragment.CategorySubAdapter adapter, ProductInfo3 item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onSelected(int position) {
        Intent more = new Intent(adapter.fragment.getActivity(), EC_ProductList_Vendor.class);

        Bundle b = new Bundle();
        // The category id is read from the item's subtitle.
        b.putString("category_id", item.getSubtitle()); // Your category ids
        b.putString("category_name", item.getTitle()); // Your category name
        // vendorId is read from the fragment at tap time, so every subcategory in it passes the
        // same vendor.
        b.putString("vendor_id", adapter.fragment.vendorId); // Your seller ids

        more.putExtras(b);
        adapter.fragment.startActivity(more);
    }
}

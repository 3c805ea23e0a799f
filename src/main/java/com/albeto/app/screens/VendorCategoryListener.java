/*
 * Subcategory selection handler for EC_ProductList_Vendor. It closes the adapter's dialog if there
 * is one, stores the chosen category, updates the category filter label and then reloads
 * subcategories.
 */
package com.albeto.app.screens;

class VendorCategoryListener implements SelectionListener {
    final EC_ProductList_Vendor.SubcategoryAdapter adapter;
    final ProductInfo3 category;
    VendorCategoryListener(EC_ProductList_Vendor.SubcategoryAdapter adapter, ProductInfo3 category){
        this.adapter = adapter;
        this.category = category;
    }

    @Override
    public void onSelected(int position) {
        if(adapter.dialog != null) {
            adapter.dialog.dismiss();
        }
        adapter.vendorActivity.categoryIdParam = category.getSubtitle();
        adapter.vendorActivity.parentCategoryName = category.getTitle();
        // The label reads categoryName, then " > ", then the new title, so categoryName A and
        // title B give "A > B".
        adapter.vendorActivity.setFilterLabel(adapter.vendorActivity.categoryLabel,
                "category", adapter.vendorActivity.categoryName
                        + " > " + adapter.vendorActivity.parentCategoryName, true);
        adapter.vendorActivity.loadSubcategories();
    }
}

/*
 * Handles a subcategory being picked from a dialog. It closes the dialog, records the choice on
 * the product list, updates the category filter label and reloads the products; the position
 * argument is not read.
 */
package com.albeto.app.screens;

class CategorySelectedListener implements SelectionListener {
    final EC_Product_List.SubcategoryAdapter adapter;
    final ProductInfo3 item;

    CategorySelectedListener(EC_Product_List.SubcategoryAdapter adapter, ProductInfo3 item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onSelected(int position) {
        if (adapter.dialog != null) {
            adapter.dialog.dismiss();
        }

        adapter.productList.previousCategoryId = item.getSubtitle();
        adapter.productList.secondCategoryName = item.getName();
        // The label joins both names with " > ", so a categoryName of Food and a
        // secondCategoryName of Drinks give "Food > Drinks".
        adapter.productList.setFilterLabel(
                adapter.productList.categoryText,
                "category",
                adapter.productList.categoryName + " > " + adapter.productList.secondCategoryName,
                true);
        // Runs last, after both fields and the label have been set.
        adapter.productList.reloadProducts();
    }
}

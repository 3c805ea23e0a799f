package com.albeto.app.screens;

class VendorCategoryListener implements SelectionListener {
    final EC_ProductList_Vendor.SubcategoryAdapter holder;
    final ProductInfo3 category;
    VendorCategoryListener(EC_ProductList_Vendor.SubcategoryAdapter holder, ProductInfo3 category){
        this.holder = holder;
        this.category = category;
    }

    @Override
    public void onSelected(int position) {
        // dialog can be null here, so it is dismissed only when set.
        if(holder.dialog != null) {
            holder.dialog.dismiss();
        }
        // These fields are set first because the label text is built from parentCategoryName. For
        // example, "Shoes" and "Sneakers" give "Shoes > Sneakers".
        holder.vendorActivity.categoryIdParam = category.getSubtitle();
        holder.vendorActivity.parentCategoryName = category.getTitle();
        holder.vendorActivity.setFilterLabel(holder.vendorActivity.categoryLabel,
                "category", holder.vendorActivity.categoryName
                        + " > " + holder.vendorActivity.parentCategoryName, true);
        holder.vendorActivity.loadSubcategories();
    }
}

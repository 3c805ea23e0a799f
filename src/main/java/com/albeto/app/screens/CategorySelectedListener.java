package com.albeto.app.screens;

/**
 * Applies a chosen subcategory to the product list.
 */
class CategorySelectedListener implements SelectionListener {
    final EC_Product_List.SubcategoryAdapter holder;
    final ProductInfo3 item;

    CategorySelectedListener(EC_Product_List.SubcategoryAdapter holder, ProductInfo3 item) {
        this.holder = holder;
        this.item = item;
    }

    @Override
    public void onSelected(int position) {
        // The dialog may be null, so it is dismissed only when present.
        if (holder.dialog != null) {
            holder.dialog.dismiss();
        }

        // The subtitle is stored as the category id, and the label reads "parent > child".
        holder.productList.previousCategoryId = item.getSubtitle();
        holder.productList.secondCategoryName = item.getName();
        holder.productList.setFilterLabel(
                holder.productList.categoryText,
                "category",
                holder.productList.categoryName + " > " + holder.productList.secondCategoryName,
                true);
        // The reload comes last so it sees the new category values.
        holder.productList.reloadProducts();
    }
}

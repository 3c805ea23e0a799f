package com.albeto.app.screens;

import android.view.View;

class ClearCategoryClickListener implements View.OnClickListener {
    final VendorProductFragment owner;
    ClearCategoryClickListener(VendorProductFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        // Clear Category
        owner.categoryName = "";
        // Both fields are blanked first, so setFilterLabel receives an empty category.
        owner.categoryId = "";
        owner.setFilterLabel(owner.categoryText, "category", owner.categoryId, true);
        owner.loadProducts();
    }
}

package com.albeto.app.screens;

import android.view.View;

class ClearCategoryClickListener implements View.OnClickListener {
    final VendorProductFragment owner;
    ClearCategoryClickListener(VendorProductFragment v) {
        owner = v;
    }

    @Override
    public void onClick(View view) {
        // Clear Category
        owner.selectedCategoryName = "";
        // Both fields are blanked first, so applyFilter receives an empty category.
        owner.selectedCategory = "";
        owner.applyFilter(owner.filterView, "category", owner.selectedCategory, true);
        owner.reloadProducts();
    }
}

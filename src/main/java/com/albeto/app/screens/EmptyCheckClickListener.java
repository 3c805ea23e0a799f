package com.albeto.app.screens;

import android.view.View;

class EmptyCheckClickListener implements View.OnClickListener {
    final VendorProductFragment fragment;

    EmptyCheckClickListener(VendorProductFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // With no subcategories yet the list is fetched by the task. Otherwise the loaded list is
        // shown through showSubcategoryDialog.
        if (this.fragment.subcategories.size() == 0) {
            this.fragment.new CategoryLoadTask().execute(new String[0]);
        } else {
            this.fragment.showSubcategoryDialog();
        }
    }
}

/*
 * Click handler for one row of the category list. Selecting a row records its position in the
 * shared adapter and marks only that category as selected. It then reloads the page's products and
 * redraws the list.
 */
package com.albeto.app.screens;

import android.view.View;

class CategorySelectClickListener implements View.OnClickListener {
    final FO_Product_wPage.CategoryAdapter2 adapter;
    final FO_Product_wPage.CategoryAdapter2.CategoryViewHolder holder;
    final FO_Product_wPage.CategoryItem category;
    final int position;


    CategorySelectClickListener(FO_Product_wPage.CategoryAdapter2 adapter,
        FO_Product_wPage.CategoryAdapter2.CategoryViewHolder holder, int position,
        FO_Product_wPage.CategoryItem category) {
        super();

        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
        this.category = category;
    }


    @Override
    public void onClick(View v) {
        // If this holder is already marked selected, the state changes are skipped but the refresh
        // below still runs.
        if (!this.holder.selected) {
            this.adapter.selectedItem = this.position;
            this.category.setSelected(true);
            this.holder.selected = true;
            int j = this.adapter.arrCategoryGroup.size();
            int k = 0;
            // Clears every category's flag and sets only the one at this position, so one item is
            // selected after the loop; e.g. tapping position 2 of 5 leaves items 0, 1, 3 and 4
            // false.
            while (k < j) {
                FO_Product_wPage.CategoryItem localCategoryItem2 = this.adapter.arrCategoryGroup.get(k);
                localCategoryItem2.setSelected(false);
                if (k == this.position) {
                    localCategoryItem2.setSelected(true);
                }
                k += 1;
            }
        }
        // Runs on every tap, after the selection is updated, so the product reload sees the new
        // choice.
        this.adapter.page.refreshProducts();
        this.adapter.notifyDataSetChanged();
    }
}

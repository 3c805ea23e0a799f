/*
 * Applies a chosen sort option to the product list screen: it stores the option's key and
 * direction on the screen, picks a display label, updates the sort filter label, reloads the
 * products and closes the sort dialog.
 */
package com.albeto.app.screens;

class ProductListSortSelectionCallback implements SelectionListener {

    final EC_Product_List.SortAdapter owner;
    final EC_Product_List.SortOption sortOption;

    ProductListSortSelectionCallback(EC_Product_List.SortAdapter owner, EC_Product_List.SortOption sortOption) {
        this.owner = owner;
        this.sortOption = sortOption;
    }

    @Override
    public void onSelected(int position) {
        this.owner.screen.sortBy = this.sortOption.getKey();
        this.owner.screen.sortOrder = this.sortOption.getDirection();
        // The raw key is the fallback label, so a key with no match, such as "rating", is shown as
        // rating itself.
        String sortText = this.owner.screen.sortBy;
        // timestamp maps to the descending label whatever its direction, while product and price
        // need both key and direction, so price with direction "up" keeps the raw key as its
        // label.
        if (this.sortOption.getKey().equals("timestamp")) {
            sortText = this.owner.screen.resources.getString(R.string.sort_timestamp_desc);
        } else if (this.sortOption.getKey().equals("product") && this.sortOption.getDirection().equals("asc")) {
            sortText = this.owner.screen.resources.getString(R.string.sort_product_name_asc);
        } else if (this.sortOption.getKey().equals("product") && this.sortOption.getDirection().equals("desc")) {
            sortText = this.owner.screen.resources.getString(R.string.sort_product_name_desc);
        } else if (this.sortOption.getKey().equals("price") && this.sortOption.getDirection().equals("desc")) {
            sortText = this.owner.screen.resources.getString(R.string.sort_price_desc);
        } else if (this.sortOption.getKey().equals("price") && this.sortOption.getDirection().equals("asc")) {
            sortText = this.owner.screen.resources.getString(R.string.sort_price_asc);
        } else if (this.sortOption.getKey().equals("popularity")) {
            sortText = this.owner.screen.resources.getString(R.string.sort_popularity);
        }
        // sortBy and sortOrder are set on the screen before reloadProducts runs, so the reload
        // uses the new key and direction.
        this.owner.screen.setFilterLabel(this.owner.screen.sortText, "sort", sortText, true);
        this.owner.screen.reloadProducts();
        this.owner.dialog.dismiss();
    }
}

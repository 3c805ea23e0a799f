package com.albeto.app.screens;

/**
 * Applies the tapped sort option to the product list screen, relabels the sort filter, reloads
 * products and closes the dialog.
 */
class ProductListSortSelectionCallback implements SelectionListener {

    final EC_Product_List.SortAdapter owner;
    final EC_Product_List.SortOption holder;

    ProductListSortSelectionCallback(EC_Product_List.SortAdapter owner, EC_Product_List.SortOption holder) {
        this.owner = owner;
        this.holder = holder;
    }

    @Override
    public void onSelected(int position) {
        this.owner.screen.sortBy = this.holder.getKey();
        this.owner.screen.sortOrder = this.holder.getDirection();
        // The raw key stays as the label when no case below matches, e.g. "price" with a direction
        // other than asc or desc.
        String sortText = this.owner.screen.sortBy;
        // timestamp and popularity match on key alone, so their direction never changes the label.
        if (this.holder.getKey().equals("timestamp")) {
            sortText = this.owner.screen.resources.getString(R.string.sort_timestamp_desc);
        } else if (this.holder.getKey().equals("product") && this.holder.getDirection().equals("asc")) {
            sortText = this.owner.screen.resources.getString(R.string.sort_product_name_asc);
        } else if (this.holder.getKey().equals("product") && this.holder.getDirection().equals("desc")) {
            sortText = this.owner.screen.resources.getString(R.string.sort_product_name_desc);
        } else if (this.holder.getKey().equals("price") && this.holder.getDirection().equals("desc")) {
            sortText = this.owner.screen.resources.getString(R.string.sort_price_desc);
        } else if (this.holder.getKey().equals("price") && this.holder.getDirection().equals("asc")) {
            sortText = this.owner.screen.resources.getString(R.string.sort_price_asc);
        } else if (this.holder.getKey().equals("popularity")) {
            sortText = this.owner.screen.resources.getString(R.string.sort_popularity);
        }
        // sortBy and sortOrder are assigned above, before reloadProducts runs.
        this.owner.screen.setFilterLabel(this.owner.screen.sortText, "sort", sortText, true);
        this.owner.screen.reloadProducts();
        this.owner.dialog.dismiss();
    }
}

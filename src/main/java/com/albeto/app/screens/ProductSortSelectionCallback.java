package com.albeto.app.screens;

/**
 * Applies the tapped sort option to the search screen, relabels the sort filter, refetches
 * products and closes the dialog.
 */
class ProductSortSelectionCallback implements SelectionListener {

    final EC_Product_BySearch.SortAdapter owner;
    final EC_Product_BySearch.SortOption holder;

    ProductSortSelectionCallback(EC_Product_BySearch.SortAdapter owner, EC_Product_BySearch.SortOption holder) {
        this.owner = owner;
        this.holder = holder;
    }

    @Override
    public void onSelected(int position) {
        this.owner.screen.sortBy = this.holder.getField();
        this.owner.screen.sortOrder = this.holder.getOrder();
        // The raw field name stays as the label when no case below matches, e.g. "price" with an
        // order other than asc or desc.
        String sortText = this.owner.screen.sortBy;
        // timestamp and popularity match on field alone, so their order never changes the label.
        if (this.holder.getField().equals("timestamp")) {
            sortText = this.owner.screen.resources.getString(R.string.sort_timestamp_desc);
        } else if (this.holder.getField().equals("product") && this.holder.getOrder().equals("asc")) {
            sortText = this.owner.screen.resources.getString(R.string.sort_product_name_asc);
        } else if (this.holder.getField().equals("product") && this.holder.getOrder().equals("desc")) {
            sortText = this.owner.screen.resources.getString(R.string.sort_product_name_desc);
        } else if (this.holder.getField().equals("price") && this.holder.getOrder().equals("desc")) {
            sortText = this.owner.screen.resources.getString(R.string.sort_price_desc);
        } else if (this.holder.getField().equals("price") && this.holder.getOrder().equals("asc")) {
            sortText = this.owner.screen.resources.getString(R.string.sort_price_asc);
        } else if (this.holder.getField().equals("popularity")) {
            sortText = this.owner.screen.resources.getString(R.string.sort_popularity);
        }
        // sortBy and sortOrder are assigned above, before fetchProducts runs.
        this.owner.screen.setFilterLabel(this.owner.screen.sortText, "sort", sortText, true);
        this.owner.screen.fetchProducts();
        this.owner.dialog.dismiss();
    }
}

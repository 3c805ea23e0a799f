/*
 * Applies a chosen sort option to the search results screen: it stores the option's field and
 * order on the screen, chooses a label, updates the sort filter label, fetches the products again
 * and closes the dialog.
 */
package com.albeto.app.screens;

class ProductSortSelectionCallback implements SelectionListener {

    final EC_Product_BySearch.SortAdapter owner;
    final EC_Product_BySearch.SortOption sortOption;

    ProductSortSelectionCallback(EC_Product_BySearch.SortAdapter owner, EC_Product_BySearch.SortOption sortOption) {
        this.owner = owner;
        this.sortOption = sortOption;
    }

    @Override
    public void onSelected(int position) {
        this.owner.screen.sortBy = this.sortOption.getField();
        this.owner.screen.sortOrder = this.sortOption.getOrder();
        // The field name is used as the label when none of the checks below match; for example, a
        // field "rating" is shown as rating.
        String sortText = this.owner.screen.sortBy;
        // timestamp ignores the order and always uses the descending label; product and price are
        // matched on field and order together, so an order other than asc or desc keeps the raw
        // field.
        if (this.sortOption.getField().equals("timestamp")) {
            sortText = this.owner.screen.resources.getString(R.string.sort_timestamp_desc);
        } else if (this.sortOption.getField().equals("product") && this.sortOption.getOrder().equals("asc")) {
            sortText = this.owner.screen.resources.getString(R.string.sort_product_name_asc);
        } else if (this.sortOption.getField().equals("product") && this.sortOption.getOrder().equals("desc")) {
            sortText = this.owner.screen.resources.getString(R.string.sort_product_name_desc);
        } else if (this.sortOption.getField().equals("price") && this.sortOption.getOrder().equals("desc")) {
            sortText = this.owner.screen.resources.getString(R.string.sort_price_desc);
        } else if (this.sortOption.getField().equals("price") && this.sortOption.getOrder().equals("asc")) {
            sortText = this.owner.screen.resources.getString(R.string.sort_price_asc);
        } else if (this.sortOption.getField().equals("popularity")) {
            sortText = this.owner.screen.resources.getString(R.string.sort_popularity);
        }
        // The new field and order are stored on the screen before fetchProducts is called, so the
        // fetch sorts by them.
        this.owner.screen.setFilterLabel(this.owner.screen.sortText, "sort", sortText, true);
        this.owner.screen.fetchProducts();
        this.owner.dialog.dismiss();
    }
}

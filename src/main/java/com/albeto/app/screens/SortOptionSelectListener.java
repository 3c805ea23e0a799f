/*
 * Applies a chosen sort option to the product list screen. It stores the option's key and order on
 * the outer activity, picks a localized label for the sort filter and reloads from the first page.
 * It then closes the sort dialog. sortBy and sortOrder are set before loadFirstPage is called.
 */
package com.albeto.app.screens;

class SortOptionSelectListener implements SelectionListener {

    final EC_Product_ByTypeV2.SortAdapter parent;
    final EC_Product_ByTypeV2.SortOption option;

    SortOptionSelectListener(EC_Product_ByTypeV2.SortAdapter parent, EC_Product_ByTypeV2.SortOption option) {
        this.parent = parent;
        this.option = option;
    }

    @Override
    public void onSelected(int position) {
        parent.outer.sortBy = option.getKey();
        parent.outer.sortOrder = option.getOrder();

        // The raw key is the fallback label. A key and order pair not listed below, such as
        // "price" with an order other than asc or desc, shows the key text itself.
        String label = parent.outer.sortBy;
        // timestamp and popularity map to one label whatever their order.
        if (option.getKey().equals("timestamp")) {
            label = parent.outer.resources.getString(R.string.sort_timestamp_desc);
        } else if (option.getKey().equals("product") && option.getOrder().equals("asc")) {
            label = parent.outer.resources.getString(R.string.sort_product_name_asc);
        } else if (option.getKey().equals("product") && option.getOrder().equals("desc")) {
            label = parent.outer.resources.getString(R.string.sort_product_name_desc);
        } else if (option.getKey().equals("price") && option.getOrder().equals("desc")) {
            label = parent.outer.resources.getString(R.string.sort_price_desc);
        } else if (option.getKey().equals("price") && option.getOrder().equals("asc")) {
            label = parent.outer.resources.getString(R.string.sort_price_asc);
        } else if (option.getKey().equals("popularity")) {
            label = parent.outer.resources.getString(R.string.sort_popularity);
        }

        parent.outer.setFilterLabel(parent.outer.sortText, "sort", label, true);
        parent.outer.loadFirstPage();
        parent.dialog.dismiss();
    }
}

/*
 * Applies a sort option picked in the vendor product fragment's sort dialog. It stores the
 * option's sortBy and sortOrder on the fragment and shows a localized label for the option. It
 * then reloads the products and closes the dialog.
 */
package com.albeto.app.screens;

class SortOptionCallback implements SelectionListener {
    final VendorProductFragment.SortAdapter host;
    final VendorProductFragment.SortOption source;

    SortOptionCallback(VendorProductFragment.SortAdapter host, VendorProductFragment.SortOption source) {
        this.host = host;
        this.source = source;
    }

    @Override
    public void onSelected(int viewId) {
        // Both sort fields are set before loadProducts runs further down.
        host.fragment.sortBy = source.getSortBy();
        host.fragment.sortOrder = source.getSortOrder();
        // Pick a readable label for the chosen sort option
        String filterLabel = host.fragment.sortBy;
        // timestamp and popularity map to one label whatever the order, while product and price
        // need asc or desc. Any other pair keeps the raw sortBy as its label, e.g. price with an
        // empty order shows as price.
        if (source.getSortBy().equals("timestamp")) {
            filterLabel = host.fragment.localizedResources.getString(R.string.sort_timestamp_desc);
        } else if (source.getSortBy().equals("product") && source.getSortOrder().equals("asc")) {
            filterLabel = host.fragment.localizedResources.getString(R.string.sort_product_name_asc);
        } else if (source.getSortBy().equals("product") && source.getSortOrder().equals("desc")) {
            filterLabel = host.fragment.localizedResources.getString(R.string.sort_product_name_desc);
        } else if (source.getSortBy().equals("price") && source.getSortOrder().equals("desc")) {
            filterLabel = host.fragment.localizedResources.getString(R.string.sort_price_desc);
        } else if (source.getSortBy().equals("price") && source.getSortOrder().equals("asc")) {
            filterLabel = host.fragment.localizedResources.getString(R.string.sort_price_asc);
        } else if (source.getSortBy().equals("popularity")) {
            filterLabel = host.fragment.localizedResources.getString(R.string.sort_popularity);
        }
        host.fragment.setFilterLabel(host.fragment.sortText, "sort", filterLabel, true);
        host.fragment.loadProducts();
        // The dialog is dismissed only after the reload has been started.
        host.dialog.dismiss();
    }
}

/*
 * Applies a chosen sort option to the vendor product list. It stores the option's id and direction
 * on the screen and picks a localized label. It then updates the sort filter label, reloads
 * through loadSubcategories and closes the sort dialog.
 */
package com.albeto.app.screens;

class SortSelectListener implements SelectionListener{
    final EC_ProductList_Vendor.SortAdapter adapter;
    final EC_ProductList_Vendor.SortItem option;
    SortSelectListener(EC_ProductList_Vendor.SortAdapter adapter, EC_ProductList_Vendor.SortItem option){
        this.adapter = adapter;
        this.option = option;
    }
    @Override
    public void onSelected(int pos){
        // sortField takes the option's id, and sortMode takes getSortField, whose value the
        // branches below compare with "asc" and "desc".
        adapter.screen.sortField = option.getId();
        adapter.screen.sortMode = option.getSortField();
        // An id that no branch matches, such as price with some other direction, keeps the raw id
        // as its label.
        String sortLabel = adapter.screen.sortField;
        // timestamp and popularity each map to a single label whatever their direction.
        if(option.getId().equals("timestamp")){
            sortLabel = adapter.screen.localisation.getString(R.string.sort_timestamp_desc);
        }else if(option.getId().equals("product") && option.getSortField().equals("asc")) {
            sortLabel = adapter.screen.localisation.getString(R.string.sort_product_name_asc);
        }else if(option.getId().equals("product") && option.getSortField().equals("desc")) {
            sortLabel = adapter.screen.localisation.getString(R.string.sort_product_name_desc);
        }else if(option.getId().equals("price") && option.getSortField().equals("desc")) {
            sortLabel = adapter.screen.localisation.getString(R.string.sort_price_desc);
        }else if(option.getId().equals("price") && option.getSortField().equals("asc")) {
            sortLabel = adapter.screen.localisation.getString(R.string.sort_price_asc);
        }else if(option.getId().equals("popularity")) {
            sortLabel = adapter.screen.localisation.getString(R.string.sort_popularity);
        }
        adapter.screen.setFilterLabel(adapter.screen.sortLabel, "sort", sortLabel, true);
        adapter.screen.loadSubcategories();
        adapter.dialog.dismiss();
    }
}

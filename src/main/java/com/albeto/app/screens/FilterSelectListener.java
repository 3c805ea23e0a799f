package com.albeto.app.screens;

/**
 * Applies the chosen category as the filter on the outer activity. The position argument is unused
 * because the item is fixed when the listener is built.
 */
class FilterSelectListener implements SelectionListener {
    final Travel_Listing_Affliate_Activity.CategoryAdapter adapter;
    final Travel_Listing_Affliate_Activity.CategoryItem item;

    FilterSelectListener(Travel_Listing_Affliate_Activity.CategoryAdapter categoryAdapter, Travel_Listing_Affliate_Activity.CategoryItem categoryItem) {
        this.adapter = categoryAdapter;
        this.item = categoryItem;
    }

    @Override
    public void onSelected(int position) {
        this.adapter.this$0.unusedCounter = 1;
        String filterCode = this.item.getCode();
        String str = " ";
        // All spaces are removed, so code "A B" becomes "AB".
        String filterCodeClean = filterCode.replace(str, "");
        this.adapter.this$0.categoryCode = filterCodeClean.replace(str, "");
        this.adapter.this$0.exitLayout.setVisibility(0);
        this.adapter.this$0.frontLayout.setVisibility(0);
        this.adapter.this$0.backLayout.setVisibility(8);
        this.adapter.this$0.bigTitle.setText(this.adapter.this$0.resources.getString(R.string.travel_filter));
        this.adapter.this$0.backBtnLayout.setVisibility(8);
        this.adapter.this$0.backLayout.setVisibility(8);
        this.adapter.this$0.refreshFilterLabels();
    }
}

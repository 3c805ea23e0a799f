package com.albeto.app.screens;

import android.view.View;

import java.util.Date;

/**
 * Opens the date dialog for one filter row and writes the chosen dates into that row's check-in
 * and check-out texts.
 */
class ProductByTypeClickListener3 implements View.OnClickListener {
    final EC_Product_ByTypeV2.FilterAdapter groupHolder;
    final EC_Product_ByTypeV2.FilterItem itemHolder;
    final EC_Product_ByTypeV2.FilterAdapter.FilterViewHolder variantHolder;
    final Date startDate;
    final Date endDate;

    ProductByTypeClickListener3(EC_Product_ByTypeV2.FilterAdapter groupHolder, EC_Product_ByTypeV2.FilterItem itemHolder, EC_Product_ByTypeV2.FilterAdapter.FilterViewHolder variantHolder, Date startDate, Date endDate) {
        this.groupHolder = groupHolder;
        this.itemHolder = itemHolder;
        this.variantHolder = variantHolder;
        this.startDate = startDate;
        this.endDate = endDate;
    }

    @Override
    public void onClick(View v) {
        // Equal max and min dates mean a single-day pick; any difference allows a range.
        boolean multiple = itemHolder.getMaxDate() != itemHolder.getMinDate();
        groupHolder.outer.showDateDialog(itemHolder, variantHolder.checkInText, variantHolder.checkOutText, startDate, endDate, multiple);
    }
}

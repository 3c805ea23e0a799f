/*
 * Opens the product list's date picker for a filter row, passing the row's check-in and check-out
 * text views and the given start and end dates.
 */
package com.albeto.app.screens;

import android.view.View;

import java.util.Date;

class ProductListClickListener6 implements View.OnClickListener {
    final EC_Product_List.FilterGroupAdapter adapter;
    final EC_Product_List.FilterItem group;
    final EC_Product_List.FilterGroupAdapter.FilterGroupViewHolder row;
    final Date startDate;
    final Date endDate;

    ProductListClickListener6(EC_Product_List.FilterGroupAdapter adapter, EC_Product_List.FilterItem group, EC_Product_List.FilterGroupAdapter.FilterGroupViewHolder listGroupRow, Date startDate, Date endDate) {
        this.adapter = adapter;
        this.group = group;
        this.row = listGroupRow;
        this.startDate = startDate;
        this.endDate = endDate;
    }

    @Override
    public void onClick(View view) {
        boolean isRange = true;
        // The dates are compared with ==; when they match, the picker opens for a single date
        // (isRange false), otherwise for a range.
        if (this.group.getMaxDate() == this.group.getMinDate()) {
            isRange = false;
        }
        this.adapter.activity.showDatePicker(this.group, this.row.checkInText, this.row.checkOutText, this.startDate, this.endDate, isRange);
    }
}

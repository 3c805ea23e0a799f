/*
 * Opens the search results' date picker for a filter row, passing the row's check-in and check-out
 * text views and the given start and end dates.
 */
package com.albeto.app.screens;

import android.view.View;

import java.util.Date;

class SearchClickListener4 implements View.OnClickListener {
    final EC_Product_BySearch.FilterAdapter adapter;
    final EC_Product_BySearch.FilterItem group;
    final EC_Product_BySearch.FilterAdapter.FilterHolder row;
    final Date startDate;
    final Date endDate;

    SearchClickListener4(EC_Product_BySearch.FilterAdapter productSearchAdapter, EC_Product_BySearch.FilterItem group, EC_Product_BySearch.FilterAdapter.FilterHolder searchRow, Date date, Date endDate) {
        this.adapter = productSearchAdapter;
        this.group = group;
        this.row = searchRow;
        this.startDate = date;
        this.endDate = endDate;
    }

    @Override
    public void onClick(View view) {
        boolean isRange = true;
        // The default max and min dates are compared with ==; when they match, the picker opens
        // for a single date, otherwise for a range.
        if (this.group.getDefaultMaxDate() == this.group.getDefaultMinDate()) {
            isRange = false;
        }
        this.adapter.activity.showDatePicker(this.group, this.row.checkInText, this.row.checkOutText, this.startDate, this.endDate, isRange);
    }
}

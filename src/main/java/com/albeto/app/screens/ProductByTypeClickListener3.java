/*
 * Opens the date picker for a filter item. It passes the row's check-in and check-out views and
 * the start and end dates captured when the row was bound.
 */
package com.albeto.app.screens;

import android.view.View;

import java.util.Date;

class ProductByTypeClickListener3 implements View.OnClickListener {
    final EC_Product_ByTypeV2.FilterAdapter adapter;
    final EC_Product_ByTypeV2.FilterItem item;
    final EC_Product_ByTypeV2.FilterAdapter.FilterViewHolder holder;
    final Date startDate;
    final Date endDate;

    ProductByTypeClickListener3(EC_Product_ByTypeV2.FilterAdapter adapter, EC_Product_ByTypeV2.FilterItem item, EC_Product_ByTypeV2.FilterAdapter.FilterViewHolder holder, Date startDate, Date endDate) {
        this.adapter = adapter;
        this.item = item;
        this.holder = holder;
        this.startDate = startDate;
        this.endDate = endDate;
    }

    @Override
    public void onClick(View v) {
        // When getMaxDate and getMinDate are not ==, multiple is true and the dialog opens in
        // multiple-date mode; otherwise it opens for a single date.
        boolean multiple = item.getMaxDate() != item.getMinDate();
        adapter.outer.showDateDialog(item, holder.checkInText, holder.checkOutText, startDate, endDate, multiple);
    }
}

/*
 * Opens the product filter's date picker for one filter row. It passes the row's check-in and
 * check-out text views and the start and end dates captured when the listener was built.
 */
package com.albeto.app.screens;

import android.view.View;

import java.util.Date;

class ProductDateRangeClickListener implements View.OnClickListener {
    final Date startDate;
    final Date endDate;
    final EC_Product_ByTypeV2.FilterAdapter adapter;
    final EC_Product_ByTypeV2.FilterItem item;
    final EC_Product_ByTypeV2.FilterAdapter.FilterViewHolder holder;

    ProductDateRangeClickListener(EC_Product_ByTypeV2.FilterAdapter adapter, EC_Product_ByTypeV2.FilterItem item, EC_Product_ByTypeV2.FilterAdapter.FilterViewHolder holder, Date start, Date end) {
        this.adapter = adapter;
        this.item = item;
        this.holder = holder;
        startDate = start;
        endDate = end;
    }
    @Override
    public void onClick(View v) {
        // setDiff is true only when getMaxDate() and getMinDate() are not equal under ==;
        // showDateDialog uses it to know whether the row's two bounds differ.
        boolean setDiff = !(item.getMaxDate() == item.getMinDate());
        adapter.owner.showDateDialog(item, holder.checkInText, holder.checkOutText,
                startDate, endDate, setDiff);
    }
}

/*
 * Click handler for a product filter's date fields that opens the vendor screen's date picker with
 * the holder's check-in and check-out fields and the given start and end dates.
 */
package com.albeto.app.screens;

import android.view.View;

import java.util.Date;

class DateRangeClickListener3 implements View.OnClickListener {
    final EC_ProductList_Vendor.FilterMainAdapter adapter;
    final EC_ProductList_Vendor.FilterMainItem filter;
    final EC_ProductList_Vendor.FilterMainAdapter.FilterMainViewHolder holder;
    final Date startDate;
    final Date endDate;

    DateRangeClickListener3(EC_ProductList_Vendor.FilterMainAdapter adapter, EC_ProductList_Vendor.FilterMainItem filter, EC_ProductList_Vendor.FilterMainAdapter.FilterMainViewHolder holder, Date startDate, Date endDate) {
        this.adapter = adapter;
        this.filter = filter;
        this.holder = holder;
        this.startDate = startDate;
        this.endDate = endDate;
    }

    @Override
    public void onClick(View v) {
        boolean doubleCheck = false;

        // doubleCheck becomes true when getMaxDate and getMinDate differ under !=, and is passed
        // as the picker's last argument.
        if(filter.getMaxDate() != filter.getMinDate()) {
            doubleCheck = true;
        }

        adapter.vendor.showDatePicker(filter, holder.etCheckIn, holder.etCheckOut, startDate, endDate, doubleCheck);
    }
}

/*
 * Click handler on a search filter row that opens the search screen's date picker for that item.
 * It passes the row's check-in and check-out texts and the from and to dates captured at
 * construction.
 */
package com.albeto.app.screens;

import android.view.View;

import java.util.Date;

class ProductSearchDateListener implements View.OnClickListener{
    final EC_Product_BySearch.FilterAdapter adapter;
    final EC_Product_BySearch.FilterItem itemRow;
    final EC_Product_BySearch.FilterAdapter.FilterHolder rowHolder;
    final Date fromDate;
    final Date toDate;
     ProductSearchDateListener(EC_Product_BySearch.FilterAdapter filterAdapter, EC_Product_BySearch.FilterItem item, EC_Product_BySearch.FilterAdapter.FilterHolder holder, Date fdate, Date tdate){
        this.adapter=filterAdapter;
        this.itemRow=item;
        this.rowHolder=holder;
        this.fromDate=fdate;
        this.toDate=tdate;
    }
    @Override
    public void onClick(View v) {
        boolean flagged=false;
        // flagged is true only when the item's default max and min dates differ, as tested with
        // !=, and it tells showDatePicker which case applies.
        if(itemRow.getDefaultMaxDate()!=itemRow.getDefaultMinDate()){
            flagged=true;
        }
        adapter.productSearch.showDatePicker(itemRow,rowHolder.checkInText,rowHolder.checkOutText,fromDate,toDate,flagged);

    }
}

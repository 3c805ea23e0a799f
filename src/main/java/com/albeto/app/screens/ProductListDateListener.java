/*
 * Click handler on a filter-group row that opens the product list's date picker for that group. It
 * passes the row's check-in and check-out texts and the from and to dates given to the
 * constructor.
 */
package com.albeto.app.screens;

import android.view.View;

import java.util.Date;

class ProductListDateListener implements View.OnClickListener{
    final EC_Product_List.FilterGroupAdapter adapter;
    final EC_Product_List.FilterItem group;
    final EC_Product_List.FilterGroupAdapter.FilterGroupViewHolder groupRow;
    final Date fromDate;
    final Date toDate;
     ProductListDateListener(EC_Product_List.FilterGroupAdapter adapter, EC_Product_List.FilterItem item, EC_Product_List.FilterGroupAdapter.FilterGroupViewHolder holder, Date fdate, Date tdate){
        this.adapter=adapter;
        this.group=item;
        this.groupRow=holder;
        this.fromDate=fdate;
        this.toDate=tdate;
    }
    @Override
    public void onClick(View v) {
        boolean flagged=false;
        // flagged tells showDatePicker whether the group's max and min dates differ, as tested
        // with !=.
        if(group.getMaxDate()!=group.getMinDate()){
            flagged=true;
        }
        adapter.productList.showDatePicker(group,groupRow.checkInText,groupRow.checkOutText,fromDate,toDate,flagged);
    }
}

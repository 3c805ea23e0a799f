package com.albeto.app.screens;

import android.view.View;

import java.util.Date;

class ProductDateRangeClickListener implements View.OnClickListener {
    final Date startDate;
    final Date endDate;
    final EC_Product_ByTypeV2.FilterAdapter productOwner;
    final EC_Product_ByTypeV2.FilterItem typeRow;
    final EC_Product_ByTypeV2.FilterAdapter.FilterViewHolder rowHolder;

    ProductDateRangeClickListener(EC_Product_ByTypeV2.FilterAdapter d, EC_Product_ByTypeV2.FilterItem a, EC_Product_ByTypeV2.FilterAdapter.FilterViewHolder a_, Date start, Date end) {
        productOwner = d;
        typeRow = a;
        rowHolder = a_;
        startDate = start;
        endDate = end;
    }
    @Override
    public void onClick(View v) {
        // setDiff is true unless the row's max and min dates are the same by ==; it goes to the
        // date dialog with this row's text views.
        boolean setDiff = !(typeRow.getMaxDate() == typeRow.getMinDate());
        productOwner.owner.showDateDialog(typeRow, rowHolder.checkInText, rowHolder.checkOutText,
                startDate, endDate, setDiff);
    }
}

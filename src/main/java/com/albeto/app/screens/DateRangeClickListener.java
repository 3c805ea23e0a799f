/*
 * Opens the fragment's date-range dialog for one filter row when clicked. It hands the dialog the
 * adapter, the row's check-in and check-out fields, and the start and end dates captured when the
 * listener was built.
 */
package com.albeto.app.screens;

import android.view.View;

import java.util.Date;

class DateRangeClickListener implements View.OnClickListener {
    final VendorProductFragment.DateRangeSection section;
    final VendorProductFragment.DateRangeAdapter adapter;
    final VendorProductFragment.DateRangeSection.DateRangeItem itemHolder;
    final Date startDate;
    final Date endDate;

    DateRangeClickListener(
            VendorProductFragment.DateRangeSection section,
            VendorProductFragment.DateRangeAdapter adapter,
            VendorProductFragment.DateRangeSection.DateRangeItem itemHolder,
            Date startDate,
            Date endDate) {
        this.section = section;
        this.adapter = adapter;
        this.itemHolder = itemHolder;
        this.startDate = startDate;
        this.endDate = endDate;
    }

    @Override
    public void onClick(View view) {
        // The selection counts as a range only when the filter's min and max dates differ. Equal
        // dates mean a single date.
        boolean isRange = adapter.getMinDate() != adapter.getMaxDate();
        // Nothing in this listener changes state; all the work happens inside showDateRangeDialog
        // on the section's fragment.
        section.fragment.showDateRangeDialog(adapter, itemHolder.etCheckIn, itemHolder.etCheckOut, startDate, endDate, isRange);
    }
}

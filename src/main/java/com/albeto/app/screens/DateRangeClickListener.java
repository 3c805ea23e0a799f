package com.albeto.app.screens;

import android.view.View;

import java.util.Date;

/**
 * Reports a tapped date-range cell to the fragment.
 */
class DateRangeClickListener implements View.OnClickListener {
    final DateRangeFragment.DateRangeSection holder;
    final DateRangeFragment.DateRangeAdapter adapter;
    final DateRangeFragment.DateRangeSection.DateRangeItem itemHolder;
    final Date startDate;
    final Date endDate;

    DateRangeClickListener(
            DateRangeFragment.DateRangeSection holder,
            DateRangeFragment.DateRangeAdapter adapter,
            DateRangeFragment.DateRangeSection.DateRangeItem itemHolder,
            Date startDate,
            Date endDate) {
        this.holder = holder;
        this.adapter = adapter;
        this.itemHolder = itemHolder;
        this.startDate = startDate;
        this.endDate = endDate;
    }

    @Override
    public void onClick(View view) {
        // The selection counts as a range only when the start and end indexes differ. Equal
        // indexes mean a single date.
        boolean isRange = adapter.getStartIndex() != adapter.getEndIndex();
        holder.fragment.onDateRangeSelected(adapter, itemHolder.startValue, itemHolder.endValue, startDate, endDate, isRange);
    }
}

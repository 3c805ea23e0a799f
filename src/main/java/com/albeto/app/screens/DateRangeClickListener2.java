/*
 * Click handler for one date-range slot in the vendor product fragment. It opens the fragment's
 * date-range dialog for the slot's check-in and check-out fields, bounded by the given start and
 * end dates.
 */
package com.albeto.app.screens;

import android.view.View;

import java.util.Date;

class DateRangeClickListener2 implements View.OnClickListener {
    final VendorProductFragment.DateRangeSection owner;
    final VendorProductFragment.DateRangeAdapter dateSelector;
    final VendorProductFragment.DateRangeSection.DateRangeItem slot;
    final Date dateStart;
    final Date dateEnd;

    DateRangeClickListener2(final VendorProductFragment.DateRangeSection owner, final VendorProductFragment.DateRangeAdapter dateSelector, final VendorProductFragment.DateRangeSection.DateRangeItem slot, final Date dateStart, final Date dateEnd) {
        this.owner = owner;
        this.dateSelector = dateSelector;
        this.slot = slot;
        this.dateStart = dateStart;
        this.dateEnd = dateEnd;
    }

    /**
     * The adapter, slot and dates are fixed at construction, so every click on this slot reuses
     * the same bounds.
     */
    @Override
    public void onClick(View v) {
        // The last argument is true only when the filter's min and max dates differ, and false when
        // they are equal.
        owner.outer.showDateRangeDialog(dateSelector, slot.etCheckIn, slot.etCheckOut, dateStart, dateEnd, dateSelector.getMinDate() != dateSelector.getMaxDate());
    }
}

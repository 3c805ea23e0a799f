/*
 * Reacts to a spinner pick for one booking extra, but only while that extra's checkbox is ticked.
 * It prices the extra from a day count, the picked position and the unit price, and stores the
 * result in the activity's per-row price list. It then refreshes the totals and the row's label
 * and starts HandleExtraTask.
 */
package com.albeto.app.screens;

import android.view.View;
import android.widget.AdapterView;

import java.util.Locale;

class ExtraSpinnerSelectionListener
    implements AdapterView.OnItemSelectedListener {
    final Hotel_Booking_Extra_Activity.ExtraAdapter outer;
    final Hotel_Booking_Extra_Activity.ExtraItem extra;
    final int position;
    final Hotel_Booking_Extra_Activity.ExtraAdapter.ExtraViewHolder viewHolder;

    ExtraSpinnerSelectionListener(Hotel_Booking_Extra_Activity.ExtraAdapter adapter,
            Hotel_Booking_Extra_Activity.ExtraAdapter.ExtraViewHolder holder,
            Hotel_Booking_Extra_Activity.ExtraItem extra, int position) {
        outer = adapter;
        viewHolder = holder;
        this.extra = extra;
        this.position = position;
    }

    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
        if (viewHolder.extraCheckBox.isChecked()) {
            int dayCount;
            // Extras with a day count of 0 are priced as one day; all other extras take the day
            // spinner's selected position as their day count.
            if (extra.getDayCount() == 0) {
                dayCount = 1;
            } else {
                dayCount = viewHolder.daySpinner.getSelectedItemPosition();
            }
            System.out.println("dayyyyyyyy " + dayCount + " people " + pos);

            // For example, day spinner position 2, picked position 3 and price 10.0 give 2 × 3 ×
            // 10.0 = 60.0, shown as "60.00" plus the currency.
            double totalPrice = dayCount * pos * extra.getPrice();
            outer.activity.extraPrices.set((position), totalPrice);
            outer.activity.updateTotals();
            viewHolder.totalPriceText.setText(String.format(Locale.US, "%.2f", totalPrice) + " " + outer.activity.currency);

            outer.activity
                .new HandleExtraTask(extra.getExtraId(), dayCount, pos, 1)
                .execute(new String[0]);
        }
    }

    public void onNothingSelected(AdapterView<?> parent) {
    }
}

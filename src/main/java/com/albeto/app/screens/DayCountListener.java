/*
 * Recomputes one extra's price when its day spinner changes, stores it in the activity's price
 * list, refreshes totals and the row label, and sends the change through HandleExtraTask.
 */
package com.albeto.app.screens;

import android.view.View;
import android.widget.AdapterView;

import java.util.Locale;

class DayCountListener implements AdapterView.OnItemSelectedListener {
    final Hotel_Booking_Extra_Activity.ExtraAdapter adapter;
    final Hotel_Booking_Extra_Activity.ExtraAdapter.ExtraViewHolder holder;
    final Hotel_Booking_Extra_Activity.ExtraItem info;
    /**
     * Row index in the extras list; the onItemSelected parameter of the same name is the chosen
     * day index instead.
     */
    final int position;

    DayCountListener(Hotel_Booking_Extra_Activity.ExtraAdapter adapter, Hotel_Booking_Extra_Activity.ExtraAdapter.ExtraViewHolder holder, Hotel_Booking_Extra_Activity.ExtraItem model, int position) {
        this.adapter = adapter;
        this.holder = holder;
        info = model;
        this.position = position;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // An unchecked extra ignores day changes.
        if (holder.extraCheckBox.isChecked()) {
            int pax;
            // An extra with a person count of 0 is priced for one person; otherwise the people
            // spinner's selected index is used.
            if (info.getPersonCount() == 0) {
                pax = 1;
            } else {
                pax = holder.peopleSpinner.getSelectedItemPosition();
            }

            System.out.println("PEOPLEEEEEE " + pax + " DAYYYYYY " + position);
            // With 2 people, day index 3 and a unit price of 10.0, the price is 60.0, shown as
            // "60.00" plus the currency; day index 0 gives 0.
            double price = pax * position * info.getPrice();
            // The row's slot must already exist in extraPrices, since set() replaces and does not
            // add.
            adapter.activity.extraPrices.set(this.position, price);
            adapter.activity.updateTotals();

            holder.totalPriceText.setText(String.format(Locale.US, "%.2f", price) + " " + adapter.activity.currency);
            adapter.activity.new HandleExtraTask(info.getExtraId(), position, pax, 1).execute();
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}

package com.albeto.app.screens;

import android.view.View;
import android.widget.AdapterView;

import java.util.Locale;

class DayCountListener implements AdapterView.OnItemSelectedListener {
    final Hotel_Booking_Extra_Activity.ExtraAdapter activity;
    final Hotel_Booking_Extra_Activity.ExtraAdapter.ExtraViewHolder newHolder;
    final Hotel_Booking_Extra_Activity.ExtraItem info;
    final int position;

    DayCountListener(Hotel_Booking_Extra_Activity.ExtraAdapter roomAdapter, Hotel_Booking_Extra_Activity.ExtraAdapter.ExtraViewHolder roomHolder, Hotel_Booking_Extra_Activity.ExtraItem model, int position) {
        activity = roomAdapter;
        newHolder = roomHolder;
        info = model;
        this.position = position;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Nothing is recalculated unless the extra's checkbox is ticked.
        if (newHolder.extraCheckBox.isChecked()) {
            int pax;
            // When the extra has no person count, it is charged for one person.
            if (info.getPersonCount() == 0) {
                pax = 1;
            } else {
                pax = newHolder.peopleSpinner.getSelectedItemPosition();
            }

            System.out.println("PEOPLEEEEEE " + pax + " DAYYYYYY " + position);
            // Spinner positions serve as counts. Two people, day position 3 and price 10.0 give
            // 60.00; day position 0 gives 0.
            double price = pax * position * info.getPrice();
            // this.position is the room row index and must lie within extraPrices. The parameter
            // position is the day spinner's.
            activity.activity.extraPrices.set(this.position, price);
            activity.activity.updateTotals();

            newHolder.totalPriceText.setText(String.format(Locale.US, "%.2f", price) + " " + activity.activity.currency);
            activity.activity.new HandleExtraTask(info.getExtraId(), position, pax, 1).execute();
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}

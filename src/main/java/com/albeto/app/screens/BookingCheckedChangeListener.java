/*
 * Reacts to ticking or unticking one extra in the hotel booking extras list. Ticking works out the
 * row's price, writes it into the activity's extraPrices list at this row's position, refreshes
 * the totals, shows the amount in the row and starts a HandleExtraTask with a final argument of 1.
 * Unticking sets that slot to zero, hides the checkbox and starts the task with a final argument
 * of 0.
 */
package com.albeto.app.screens;

import android.view.View;
import android.widget.CompoundButton;

import java.util.Locale;

class BookingCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    final Hotel_Booking_Extra_Activity.ExtraAdapter adapter;
    final Hotel_Booking_Extra_Activity.ExtraItem item;
    /**
     * Index of this row's slot in adapter.activity.extraPrices; each listener writes only its own
     * slot.
     */
    final int position;
    final Hotel_Booking_Extra_Activity.ExtraAdapter.ExtraViewHolder holder;

    BookingCheckedChangeListener(Hotel_Booking_Extra_Activity.ExtraAdapter adapter,
                    Hotel_Booking_Extra_Activity.ExtraItem item, int position,
                    Hotel_Booking_Extra_Activity.ExtraAdapter.ExtraViewHolder holder) {
        this.adapter = adapter;
        this.item = item;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            // Booking-type extras have a flat price with no day or people count, so the task
            // receives zeros for both counts.
            if (item.getType().equals("booking")) {
                double price = item.getPrice();
                adapter.activity.extraPrices.set(position, price);
                adapter.activity.updateTotals();
                // Locale.US keeps a period as the decimal separator on every device, so 75.0 shows
                // as "75.00" followed by the currency.
                holder.totalPriceText.setText(
                        String.format(Locale.US, "%.2f", price) + " " + adapter.activity.currency);
                adapter.activity.new HandleExtraTask(item.getExtraId(), 0, 0, 1).execute();
            } else {
                // A quantity of zero means the extra has no day/people choice, so count it once
                int dayPos = item.getDayCount() == 0 ?
                        1 : holder.daySpinner.getSelectedItemPosition();
                int personPos = item.getPersonCount() == 0 ?
                        1 : holder.peopleSpinner.getSelectedItemPosition();

                System.out.println(" POSITION DAY " + dayPos +
                        " POSITION PEOPLE " + personPos);

                // Spinner positions act as counts: a price of 12.5 with day position 2 and people
                // position 3 gives 2 * 3 * 12.5 = 75.0.
                double subtotal =
                        (double) (dayPos * personPos) * item.getPrice();

                adapter.activity.extraPrices.set(position, subtotal);
                adapter.activity.updateTotals();
                holder.totalPriceText.setText(
                        String.format(Locale.US, "%.2f", subtotal) +
                                " " + adapter.activity.currency);

                // With both positions at 0 the subtotal is 0 and no task starts; if either is
                // nonzero, the task receives both values.
                if (dayPos != 0 || personPos != 0) {
                    adapter.activity.new HandleExtraTask(item.getExtraId(), dayPos, personPos, 1)
                            .execute();
                }
            }
        } else {
            if (item.getType().equals("booking")) {
                holder.totalPriceText.setText(
                        String.format(Locale.US, "%.2f", 0.0D) +
                                " " + adapter.activity.currency);
                adapter.activity.extraPrices.set(position, 0.0D);
                adapter.activity.updateTotals();
                holder.extraCheckBox.setVisibility(View.GONE);
                adapter.activity.new HandleExtraTask(item.getExtraId(), 0, 0, 0).execute();
            } else {
                // Both spinners go back to position 0, which matches the 0.00 price shown for the
                // unticked row.
                holder.daySpinner.setSelection(0);
                holder.peopleSpinner.setSelection(0);
                holder.totalPriceText.setText(
                        String.format(Locale.US, "%.2f", 0.0D) +
                                " " + adapter.activity.currency);
                adapter.activity.extraPrices.set(position, 0.0D);
                adapter.activity.updateTotals();
                holder.extraCheckBox.setVisibility(View.GONE);
                adapter.activity.new HandleExtraTask(item.getExtraId(), 0, 0, 0).execute();
            }
        }
    }
}

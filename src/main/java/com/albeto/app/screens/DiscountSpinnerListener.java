/*
 * Updates the hotel booking screen when a points discount is picked from the spinner. It stores
 * the chosen discount's id as pending and shows a message that describes the discount.
 */
package com.albeto.app.screens;

import android.view.View;
import android.widget.AdapterView;

class DiscountSpinnerListener implements AdapterView.OnItemSelectedListener {
    final Hotel_Booking_Details details;


    DiscountSpinnerListener(Hotel_Booking_Details details) {
        super();

        this.details = details;
    }


    @Override
    public void onItemSelected(AdapterView<?> arg0, View v, int position,
        long arg3) {
        // Position 0 is skipped and leaves pendingDiscountId and the message as they were; other
        // positions map to discountList at position - 1, e.g. spinner row 2 reads list item 1.
        if (position > 0) {
            Hotel_Booking_Details.PointDiscount discount = this.details.discountList
                .get(position - 1);
            this.details.pendingDiscountId = discount.getPointDiscountId();
            // The reduction is cast to int, which truncates: 12.9 percent shows as "12% ".
            if (discount.getReductionType().equals("percent")) {
                this.details.rewardsMessage.setText(
                    (int) discount.getReduction() + "% "
                        + this.details.resources.getString(R.string.discounts)
                        + "\n"
                        + this.details.resources
                            .getString(R.string.use_points));
            } else {
                // Any reduction type other than "percent" is shown as a fixed amount with the RM
                // prefix, e.g. 5.0 becomes "RM5 ".
                this.details.rewardsMessage.setText(
                    "RM" + (int) discount.getReduction() + " "
                        + this.details.resources
                            .getString(R.string.cash_voucher)
                        + "\n"
                        + this.details.resources
                            .getString(R.string.use_points));
            }
        }
    }


    @Override
    public void onNothingSelected(AdapterView<?> paramAdapterView) {

    }

}

/*
 * Applies a point discount chosen in a spinner on Package_Booking_Details by storing the
 * discount's id as discountCode and showing a reward message built from its reduction. Choosing
 * the placeholder again leaves the earlier discountCode and message in place.
 */
package com.albeto.app.screens;

import android.view.View;
import android.widget.AdapterView;

class PackageDiscountSpinnerListener implements AdapterView.OnItemSelectedListener {
    final Package_Booking_Details details;

    PackageDiscountSpinnerListener(Package_Booking_Details details) {
        this.details = details;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long itemId) {
        // The first spinner entry is a placeholder without a discount
        if (position > 0) {
            // Spinner position n maps to discountList index n - 1, so position 1 selects the first
            // discount.
            Package_Booking_Details.PointDiscount pointDiscount = details.discountList.get(position - 1);
            details.discountCode = pointDiscount.getId();
            // The reduction is cast to an int, so a fractional 12.5 percent shows as "12% ". Any
            // type other than "percent" is shown as an RM cash voucher.
            if (pointDiscount.getReductionType().equals("percent")) {
                details.rewardsMessageText.setText((int) pointDiscount.getReduction() + "% " + details.resources.getString(R.string.discounts) + "\n" + details.resources.getString(R.string.use_points));
            } else {
                details.rewardsMessageText.setText("RM" + (int) pointDiscount.getReduction() + " " + details.resources.getString(R.string.cash_voucher) + "\n" + details.resources.getString(R.string.use_points));
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }
}

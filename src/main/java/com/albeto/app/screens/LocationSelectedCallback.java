package com.albeto.app.screens;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.content.Context;

/**
 * Reloads the selected location from SharedPreferences. In order mode "1" the order
 * is submitted when an address is selected, otherwise the user is asked to pick one.
 */
final class LocationSelectedCallback implements SelectionListener {
    final Home_C3.LocationTask outer;
    final Home_C3.HomeStateHolder holder;

    LocationSelectedCallback(Home_C3.LocationTask outer, Home_C3.HomeStateHolder holder) {
        this.outer = outer;
        this.holder = holder;
    }

    @Override
    public void onSelected(int index) {
        System.out.println(" gskdjgslkgjljlfgfd " + holder.getValue());
        // Missing keys fall back to "0.00" coordinates and the text "null"
        // for address and selection flag.
        SharedPreferences sharedPreferences = outer.home.getSharedPreferences("Selected_location", Context.MODE_PRIVATE);
        outer.home.latText = sharedPreferences.getString("lat_set", "0.00");
        outer.home.lngText = sharedPreferences.getString("lng_set", "0.00");
        outer.home.selectedAddress = sharedPreferences.getString("address_set", "null");
        outer.home.addressSelected = sharedPreferences.getString("is_select", "null");
        // Only order mode "1" needs an address; any other mode just refreshes the home screen.
        if (outer.home.orderMode.equals("1")) {
            // Submits only when is_select holds "1" in any case; otherwise an alert asks the user
            // to choose an address.
            if (outer.home.addressSelected != "null" && outer.home.addressSelected.equalsIgnoreCase("1")) {
                outer.home.submitOrder(holder, outer.selectedLocation);
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(outer.home.context);
                builder.setTitle("Alert");
                builder.setMessage("Please select an address to send the order before proceed to make order");
                builder.setPositiveButton("OK", new CouponRetryListener(this));
                builder.setNegativeButton(outer.home.resources.getString(R.string.cancel),
                        new CancelDialogListener13(this));
                builder.show();
            }
        } else {
            outer.home.refresh();
        }
    }
}

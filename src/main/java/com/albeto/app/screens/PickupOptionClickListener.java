/*
 * Handles a tap on the pickup option chip of FO_Product_Detail, either switching the screen to
 * pickup mode or telling the user the option is unavailable.
 */
package com.albeto.app.screens;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

class PickupOptionClickListener implements View.OnClickListener {
    private final FO_Product_Detail detail;
    /**
     * Fixed at construction; when false, a tap only shows a toast and changes no views or options.
     */
    private final boolean pickupSelected;
    /**
     * Array shared with the caller; slot 0 is written so the chosen method is visible to it after
     * the tap, so it must hold at least one element.
     */
    private final String[] options;
    private final LinearLayout pickupLayout;
    private final LinearLayout deliveryLayout;
    private final LinearLayout shippingLayout;
    private final RecyclerView pickupList;
    private final RecyclerView deliveryList;
    private final TextView deliveryText;
    private final TextView pickupText;

    PickupOptionClickListener(FO_Product_Detail detail, boolean pickupSelected, String[] options, LinearLayout pickupLayout, LinearLayout deliveryLayout, LinearLayout shippingLayout, RecyclerView pickupList, RecyclerView deliveryList, TextView deliveryText, TextView pickupText) {
        this.detail = detail;
        this.pickupSelected = pickupSelected;
        this.options = options;
        this.pickupLayout = pickupLayout;
        this.deliveryLayout = deliveryLayout;
        this.shippingLayout = shippingLayout;
        this.pickupList = pickupList;
        this.deliveryList = deliveryList;
        this.deliveryText = deliveryText;
        this.pickupText = pickupText;
    }

    @Override
    public void onClick(View v) {
        // Selects the pickup chip and clears the delivery and shipping chips, then shows the
        // pickup list and text while hiding the delivery list and text.
        if (pickupSelected) {
            options[0] = "pickup";
            detail.setChipSelected(true, pickupLayout);
            detail.setChipSelected(false, deliveryLayout);
            detail.setChipSelected(false, shippingLayout);
            pickupList.setVisibility(View.VISIBLE);
            deliveryList.setVisibility(View.GONE);
            deliveryText.setVisibility(View.GONE);
            pickupText.setVisibility(View.VISIBLE);
        } else {
            // The message is a literal rather than a string resource, so it is shown in the same
            // words for every language.
            Toast.makeText(detail.getApplicationContext(), "Current Not Available", Toast.LENGTH_LONG).show();
        }
    }
}

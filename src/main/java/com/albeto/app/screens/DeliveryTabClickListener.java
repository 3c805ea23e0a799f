/*
 * Handles a tap on the delivery tab of a product page. When delivery is available it records the
 * choice and switches the visible list and label to delivery; otherwise it only shows a toast.
 */
package com.albeto.app.screens;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

class DeliveryTabClickListener implements View.OnClickListener {
    final FO_Product_wPage page;
    final boolean isAvailable;
    /**
     * One-element array shared with the caller, so the mode written at index 0 can be read after
     * the click; an empty array would throw here.
     */
    final String[] selection;
    final LinearLayout deliveryLayout;
    final LinearLayout pickupLayout;
    final LinearLayout thirdLayout;
    final RecyclerView deliveryList;
    final RecyclerView pickupList;
    final TextView deliveryLabel;
    final TextView pickupLabel;

    DeliveryTabClickListener(FO_Product_wPage page, boolean available, String[] selection, LinearLayout deliveryLayout, LinearLayout pickupLayout, LinearLayout thirdLayout, RecyclerView deliveryList, RecyclerView pickupList, TextView deliveryLabel, TextView pickupLabel) {
        this.page = page;
        isAvailable = available;
        this.selection = selection;
        this.deliveryLayout = deliveryLayout;
        this.pickupLayout = pickupLayout;
        this.thirdLayout = thirdLayout;
        this.deliveryList = deliveryList;
        this.pickupList = pickupList;
        this.deliveryLabel = deliveryLabel;
        this.pickupLabel = pickupLabel;
    }

    @Override
    public void onClick(View view) {
        // Availability is fixed when the listener is built and is not checked again on click.
        if(isAvailable==true) {
            selection[0] = "delivery";
            // Delivery is marked selected and the pickup and third layouts are cleared; the third
            // option has no list or label of its own to hide here.
            page.setButtonSelected(true, deliveryLayout);
            page.setButtonSelected(false, pickupLayout);
            page.setButtonSelected(false, thirdLayout);
            deliveryList.setVisibility(View.VISIBLE);
            pickupList.setVisibility(View.GONE);
            deliveryLabel.setVisibility(View.VISIBLE);
            pickupLabel.setVisibility(View.GONE);
        } else {
            // In this case selection[0] and all views stay as they were.
            Toast toast = Toast.makeText(page.getApplicationContext(),
                    "Current Not Available", Toast.LENGTH_LONG);
            toast.show();
        }
    }
}

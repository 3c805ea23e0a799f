/*
 * Handles a delivery-mode button on FO_Product_wPage. The pickup flag is fixed when the listener
 * is built. When it is true, the click records "pickup" as the chosen mode, highlights only the
 * pickup button, and shows the pickup list and text in place of the delivery ones. When it is
 * false, the click only shows a toast.
 */
package com.albeto.app.screens;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

class PickupOptionListener implements View.OnClickListener {
    final FO_Product_wPage page;
    final boolean pickup;
    /**
     * This is a one-element array shared with whoever created the listener, so a value written to
     * slot 0 is seen by every holder of the same array.
     */
    final String[] selected;
    final LinearLayout pickupLayout;
    final LinearLayout deliveryLayout;
    final LinearLayout shippingLayout;
    final RecyclerView pickupList;
    final RecyclerView deliveryList;
    final TextView deliveryText;
    final TextView pickupText;

    PickupOptionListener(
            FO_Product_wPage page,
            boolean pickup,
            String[] selected,
            LinearLayout pickupLayout,
            LinearLayout deliveryLayout,
            LinearLayout shippingLayout,
            RecyclerView pickupList,
            RecyclerView deliveryList,
            TextView deliveryText,
            TextView pickupText)
    {
        this.page = page;
        this.pickup = pickup;
        this.selected = selected;
        this.pickupLayout = pickupLayout;
        this.deliveryLayout = deliveryLayout;
        this.shippingLayout = shippingLayout;
        this.pickupList = pickupList;
        this.deliveryList = deliveryList;
        this.deliveryText = deliveryText;
        this.pickupText = pickupText;
    }

    @Override
    public void onClick(View view) {
        if (pickup) {
            // The choice is stored first, then the buttons and lists are updated. The shipping
            // button is unselected, but no shipping list is shown or hidden here.
            selected[0] = "pickup";
            page.setButtonSelected(true, pickupLayout);
            page.setButtonSelected(false, deliveryLayout);
            page.setButtonSelected(false, shippingLayout);

            pickupList.setVisibility(View.VISIBLE);
            deliveryList.setVisibility(View.GONE);

            deliveryText.setVisibility(View.GONE);
            pickupText.setVisibility(View.VISIBLE);
        } else {
            // A false pickup flag leaves the selection and every view as they were.
            Toast.makeText(page.getApplicationContext(), "Current Not Available", Toast.LENGTH_LONG).show();
        }
    }
}

/*
 * Handles the pickup option on FO_Product. When pickup is available, it records "pickup" in
 * options[0], marks the pickup layout as chosen and the delivery and shipping layouts as not, and
 * swaps which list and label are shown. Otherwise it only shows a not-available toast. The options
 * array is shared with the caller, so writing slot 0 is how the choice reaches any code that holds
 * the same array.
 */
package com.albeto.app.screens;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

class ProductPickupClickListener implements View.OnClickListener {
    final FO_Product product;
    final boolean available;
    /**
     * Only index 0 is written, so the array needs at least one element.
     */
    final String[] options;
    final LinearLayout pickupLayout;
    final LinearLayout deliveryLayout;
    final LinearLayout shippingLayout;
    final RecyclerView pickupList;
    final RecyclerView deliveryList;
    final TextView pickupLabel;
    final TextView deliveryLabel;

    ProductPickupClickListener(FO_Product product, boolean available, String[] options, LinearLayout pickupLayout, LinearLayout deliveryLayout, LinearLayout shippingLayout, RecyclerView pickupList, RecyclerView deliveryList, TextView pickupLabel, TextView deliveryLabel) {
        this.product = product;
        this.available = available;
        this.options = options;
        this.pickupLayout = pickupLayout;
        this.deliveryLayout = deliveryLayout;
        this.shippingLayout = shippingLayout;
        this.pickupList = pickupList;
        this.deliveryList = deliveryList;
        this.pickupLabel = pickupLabel;
        this.deliveryLabel = deliveryLabel;
    }

    @Override
    public void onClick(View v) {
        if (available) {
            options[0] = "pickup";
            product.setOptionStyle(true, pickupLayout);
            product.setOptionStyle(false, deliveryLayout);
            product.setOptionStyle(false, shippingLayout);

            // Choosing pickup hides pickupList and pickupLabel and shows deliveryList and
            // deliveryLabel in their place.
            pickupList.setVisibility(View.GONE);
            deliveryList.setVisibility(View.VISIBLE);
            pickupLabel.setVisibility(View.GONE);
            deliveryLabel.setVisibility(View.VISIBLE);
        } else {
            String message = product.resources.getString(R.string.current_not_available);
            Toast.makeText(product.getApplicationContext(), message, Toast.LENGTH_LONG).show();
        }
    }
}

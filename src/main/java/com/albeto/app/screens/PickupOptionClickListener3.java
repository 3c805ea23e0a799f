/*
 * Click handler for the pickup choice on the product screen. When pickup is enabled, it writes
 * "pickup" into the first slot of the shared selections array, styles pickup as selected and
 * delivery and shipping as not selected, shows the pickup list and hides the shipping list.
 * Otherwise it shows a long toast.
 */
package com.albeto.app.screens;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

class PickupOptionClickListener3 implements View.OnClickListener {
    final FO_Product product;
    final boolean pickupEnabled;
    /**
     * This array is shared with whoever built the listener, so a write to slot 0 is visible to
     * them; it must have at least one element.
     */
    final String[] selections;
    final LinearLayout pickupLayout;
    final LinearLayout deliveryLayout;
    final LinearLayout shippingLayout;
    final RecyclerView pickupList;
    final RecyclerView shippingList;
    final TextView pickupLabel;
    final TextView shippingLabel;

    PickupOptionClickListener3(FO_Product productScreen, boolean enabled, String[] selected, LinearLayout pickup, LinearLayout delivery, LinearLayout shipping, RecyclerView pickupRecycler, RecyclerView shippingRecycler, TextView pickupText, TextView shippingText) {
        product = productScreen;
        pickupEnabled = enabled;
        selections = selected;
        pickupLayout = pickup;
        deliveryLayout = delivery;
        shippingLayout = shipping;
        pickupList = pickupRecycler;
        shippingList = shippingRecycler;
        pickupLabel = pickupText;
        shippingLabel = shippingText;
    }

    @Override
    public void onClick(View view) {
        if (pickupEnabled) {
            selections[0] = "pickup";
            product.setOptionStyle(true, pickupLayout);
            product.setOptionStyle(false, deliveryLayout);
            product.setOptionStyle(false, shippingLayout);
            pickupList.setVisibility(View.VISIBLE);
            shippingList.setVisibility(View.GONE);
            // The pickup label is hidden and the shipping label is shown, which is the reverse of
            // the list visibility set just above.
            pickupLabel.setVisibility(View.GONE);
            shippingLabel.setVisibility(View.VISIBLE);
        } else {
            Toast.makeText(product.getApplicationContext(), "Current Not Available", Toast.LENGTH_LONG).show();
        }
    }
}

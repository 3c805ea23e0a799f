/*
 * Handles taps on the delivery choice of a product screen. When delivery is enabled, it records
 * "delivery" in the shared selectedType array and styles delivery as chosen, with pickup and
 * dine-in as not chosen. It also shows the primary list and label and hides the secondary ones.
 * When delivery is disabled, it only shows a long toast with the current_not_available text.
 */
package com.albeto.app.screens;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

class DeliveryClickListener implements View.OnClickListener {
    final FO_Product product;
    final boolean deliveryEnabled;
    /**
     * A one-element array shared with the caller, so the value written into slot 0 is seen by
     * every holder of the same array.
     */
    final String[] selectedType;
    final LinearLayout deliveryOption;
    final LinearLayout pickupOption;
    final LinearLayout dineInOption;
    final RecyclerView primaryList;
    final RecyclerView secondaryList;
    final TextView primaryLabel;
    final TextView secondaryLabel;

    DeliveryClickListener(FO_Product product, boolean deliveryEnabled, String[] selectedType,
                          LinearLayout deliveryOption, LinearLayout pickupOption, LinearLayout dineInOption,
                          RecyclerView primaryList, RecyclerView secondaryList,
                          TextView primaryLabel, TextView secondaryLabel) {
        this.product = product;
        this.deliveryEnabled = deliveryEnabled;
        this.selectedType = selectedType;
        this.deliveryOption = deliveryOption;
        this.pickupOption = pickupOption;
        this.dineInOption = dineInOption;
        this.primaryList = primaryList;
        this.secondaryList = secondaryList;
        this.primaryLabel = primaryLabel;
        this.secondaryLabel = secondaryLabel;
    }

    @Override
    public void onClick(View v) {
        if (deliveryEnabled) {
            selectedType[0] = "delivery";
            product.setOptionStyle(true, deliveryOption);
            product.setOptionStyle(false, pickupOption);
            product.setOptionStyle(false, dineInOption);
            primaryList.setVisibility(View.VISIBLE);
            // GONE rather than INVISIBLE, so the hidden list and label take up no layout space.
            secondaryList.setVisibility(View.GONE);
            primaryLabel.setVisibility(View.VISIBLE);
            secondaryLabel.setVisibility(View.GONE);
            return;
        }

        Toast.makeText(product.getApplicationContext(),
                product.resources.getString(R.string.current_not_available), Toast.LENGTH_LONG).show();
    }
}

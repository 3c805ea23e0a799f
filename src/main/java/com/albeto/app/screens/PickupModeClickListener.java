/*
 * Handles a tap on the pickup choice on the product detail screen. When pickup is available, it
 * records "pickup" as the fulfilment mode. It then marks the pickup chip as selected and clears
 * the delivery and store chips. It also switches which list and which label are visible. When
 * pickup is not available, it shows a toast and changes nothing.
 */
package com.albeto.app.screens;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

class PickupModeClickListener implements View.OnClickListener {
    final FO_Product_Detail productDetail;
    final boolean pickupAvailable;
    /**
     * A one-element array, so the mode written here can be read by whatever code passed the same
     * array in.
     */
    final String[] fulfilmentStatus;
    final LinearLayout pickupPanel;
    final LinearLayout deliveryPanel;
    final LinearLayout storePanel;
    final RecyclerView pickupList;
    final RecyclerView deliveryList;
    final TextView pickupLabel;
    final TextView deliveryLabel;

    PickupModeClickListener(FO_Product_Detail detail, boolean pickupAvailable,
                    String[] fulfilmentStatus, LinearLayout pickupPanel, LinearLayout deliveryPanel,
                    LinearLayout storePanel, RecyclerView pickupList, RecyclerView deliveryList,
                    TextView pickupLabel, TextView deliveryLabel) {
        this.productDetail = detail;
        this.pickupAvailable = pickupAvailable;
        this.fulfilmentStatus = fulfilmentStatus;
        this.pickupPanel = pickupPanel;
        this.deliveryPanel = deliveryPanel;
        this.storePanel = storePanel;
        this.pickupList = pickupList;
        this.deliveryList = deliveryList;
        this.pickupLabel = pickupLabel;
        this.deliveryLabel = deliveryLabel;
    }

    @Override
    public void onClick(View v) {
        if (pickupAvailable) {
            fulfilmentStatus[0] = "pickup";

            // All three chips are set on each tap, so only one of them appears selected, whatever
            // was chosen before.
            productDetail.setChipSelected(true, pickupPanel);
            productDetail.setChipSelected(false, deliveryPanel);
            productDetail.setChipSelected(false, storePanel);

            // Each pair flips together, so just one list and one label of the pair are visible at
            // a time.
            pickupList.setVisibility(View.GONE);
            deliveryList.setVisibility(View.VISIBLE);

            pickupLabel.setVisibility(View.GONE);
            deliveryLabel.setVisibility(View.VISIBLE);
        } else {
            // The stored mode is left unchanged here, so the previous choice stays in effect.
            Toast.makeText(productDetail.getApplicationContext(),
                    productDetail.resources.getString(R.string.current_not_available),
                    Toast.LENGTH_LONG).show();
        }
    }
}

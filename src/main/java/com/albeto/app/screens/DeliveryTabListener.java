/*
 * Switches a product detail screen to the delivery option when delivery is available. The click
 * either shows a not-available toast or records "delivery" and flips the chips and lists to the
 * delivery view.
 */
package com.albeto.app.screens;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

class DeliveryTabListener implements View.OnClickListener {

    final FO_Product_Detail activity;
    /**
     * When false, the click only shows the toast and changes nothing.
     */
    final boolean generalStatus;
    /**
     * One-element array used as a shared holder: writing index 0 makes the choice visible to other
     * code holding the same array.
     */
    final String[] generalDeliveryOption;
    final LinearLayout generalBtnDelivery;
    final LinearLayout generalBtnCollection;
    final LinearLayout generalBtnOther;
    final RecyclerView generalRecycler;
    final RecyclerView generalPickUpRecycler;
    final TextView generalDeliverAvailable;
    final TextView generalPickUpAvailable;

    DeliveryTabListener(FO_Product_Detail detail, boolean status, String[] deliveryOption, LinearLayout deliveryButton, LinearLayout collectionButton, LinearLayout otherButton, RecyclerView deliveryRecycler, RecyclerView pickupRecycler, TextView deliveryAvailable, TextView pickupAvailable) {
        activity = detail;
        generalStatus = status;
        generalDeliveryOption = deliveryOption;
        generalBtnDelivery = deliveryButton;
        generalBtnCollection = collectionButton;
        generalBtnOther = otherButton;
        generalRecycler = deliveryRecycler;
        generalPickUpRecycler = pickupRecycler;
        generalDeliverAvailable = deliveryAvailable;
        generalPickUpAvailable = pickupAvailable;
    }

    @Override
    public void onClick(View view) {
        if (!generalStatus) {
            Toast.makeText(activity.getApplicationContext(), activity.resources.getString(R.string.current_not_available), Toast.LENGTH_LONG).show();
        } else {
            generalDeliveryOption[0] = "delivery";
            // Exactly one of the three chips ends up selected.
            activity.setChipSelected(true, generalBtnDelivery);
            activity.setChipSelected(false, generalBtnCollection);
            activity.setChipSelected(false, generalBtnOther);
            // Delivery list and its availability label show; the pickup list and label hide.
            generalRecycler.setVisibility(View.VISIBLE);
            generalPickUpRecycler.setVisibility(View.GONE);
            generalDeliverAvailable.setVisibility(View.VISIBLE);
            generalPickUpAvailable.setVisibility(View.GONE);
        }
    }
}

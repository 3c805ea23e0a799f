/*
 * Click handler for the pickup option on a product page. When pickup is available it records
 * "pickup" in element 0 of the shared selection array and marks the pickup option selected, with
 * delivery and shipping unselected. It also sets the visibility of both lists and both hints.
 * Otherwise it only shows the localized current_not_available toast.
 */
package com.albeto.app.screens;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

class PickupOptionClickListener2 implements View.OnClickListener {
    final FO_Product_wPage page;
    final boolean pickupAvailable;
    /**
     * One-element array shared with whoever built this listener; writing element 0 is how the
     * chosen option reaches that code, since the array itself is held, not a copy.
     */
    final String[] selection;
    final LinearLayout pickupOptionLayout;
    final LinearLayout deliveryOptionLayout;
    final LinearLayout shippingOptionLayout;
    final RecyclerView pickupList;
    final RecyclerView deliveryList;
    final TextView pickupHint;
    final TextView deliveryHint;

    PickupOptionClickListener2(FO_Product_wPage page, boolean pickupAvailable, String[] selection, LinearLayout pickupOptionLayout, LinearLayout deliveryOptionLayout, LinearLayout shippingOptionLayout, RecyclerView pickupList, RecyclerView deliveryList, TextView pickupHint, TextView deliveryHint) {
        this.page = page;
        this.pickupAvailable = pickupAvailable;
        this.selection = selection;
        this.pickupOptionLayout = pickupOptionLayout;
        this.deliveryOptionLayout = deliveryOptionLayout;
        this.shippingOptionLayout = shippingOptionLayout;
        this.pickupList = pickupList;
        this.deliveryList = deliveryList;
        this.pickupHint = pickupHint;
        this.deliveryHint = deliveryHint;
    }

    @Override
    public void onClick(View view) {
        // When pickup is unavailable, the selection and layouts stay as they were; the return
        // below limits the toast to that case.
        if (this.pickupAvailable) {
            this.selection[0] = "pickup";
            this.page.setButtonSelected(true, this.pickupOptionLayout);
            this.page.setButtonSelected(false, this.deliveryOptionLayout);
            this.page.setButtonSelected(false, this.shippingOptionLayout);
            this.pickupList.setVisibility(View.GONE);
            this.deliveryList.setVisibility(View.VISIBLE);
            this.pickupHint.setVisibility(View.GONE);
            this.deliveryHint.setVisibility(View.VISIBLE);
            return;
        }
        Toast.makeText(this.page.getApplicationContext(), this.page.resources.getString(R.string.current_not_available), Toast.LENGTH_LONG).show();
    }
}

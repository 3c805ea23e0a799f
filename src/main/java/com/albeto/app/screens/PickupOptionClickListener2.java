package com.albeto.app.screens;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Click handler for the pickup option. What it does depends on whether pickup was available when
 * the listener was built.
 */
class PickupOptionClickListener2 implements View.OnClickListener {
    final FO_Product_wPage page;
    final boolean pickupAvailable;
    final String[] selection;
    final LinearLayout pickupOptionLayout;
    final LinearLayout deliveryOptionLayout;
    final LinearLayout shippingOptionLayout;
    final RecyclerView pickupList;
    final RecyclerView deliveryList;
    final TextView pickupHint;
    final TextView deliveryHint;

    PickupOptionClickListener2(FO_Product_wPage fo_product_wPage, boolean z, String[] strArr, LinearLayout linearLayout, LinearLayout linearLayout2, LinearLayout linearLayout3, RecyclerView recyclerView, RecyclerView recyclerView2, TextView textView, TextView textView2) {
        this.page = fo_product_wPage;
        this.pickupAvailable = z;
        // The caller shares this one-element array, so writing index 0 hands the chosen mode back
        // to it.
        this.selection = strArr;
        this.pickupOptionLayout = linearLayout;
        this.deliveryOptionLayout = linearLayout2;
        this.shippingOptionLayout = linearLayout3;
        this.pickupList = recyclerView;
        this.deliveryList = recyclerView2;
        this.pickupHint = textView;
        this.deliveryHint = textView2;
    }

    @Override
    public void onClick(View view) {
        // If pickup is unavailable, the selection and layouts stay as they are and only a long
        // toast is shown.
        if (this.pickupAvailable) {
            this.selection[0] = "pickup";
            this.page.setButtonSelected(true, this.pickupOptionLayout);
            this.page.setButtonSelected(false, this.deliveryOptionLayout);
            this.page.setButtonSelected(false, this.shippingOptionLayout);
            this.pickupList.setVisibility(8);
            this.deliveryList.setVisibility(0);
            this.pickupHint.setVisibility(8);
            this.deliveryHint.setVisibility(0);
            return;
        }
        Toast.makeText(this.page.getApplicationContext(), this.page.resources.getString(R.string.current_not_available), 1).show();
    }
}

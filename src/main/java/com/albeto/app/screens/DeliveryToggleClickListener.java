/*
 * Handles taps on the delivery option of the product page, using a flag fixed at construction.
 * When the flag is true, a tap writes "delivery" into a shared one-element array, marks the
 * delivery button selected and the pickup and dine-in buttons not, and shows the delivery list and
 * text while hiding the pickup ones. When it is false, a tap only shows a long not-available
 * toast.
 */
package com.albeto.app.screens;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

class DeliveryToggleClickListener implements View.OnClickListener {
    final boolean delivery;
    final LinearLayout deliveryLayout;
    final RecyclerView deliveryRecycler;
    final TextView deliveryText;
    final LinearLayout dineInLayout;
    final FO_Product_wPage page;
    final LinearLayout pickupLayout;
    final RecyclerView pickupRecycler;
    final TextView pickupText;
    /**
     * One-element array shared with the creating code, so the choice written here into slot 0 can
     * be read back by that code after the click.
     */
    final String[] selection;


    DeliveryToggleClickListener(FO_Product_wPage page,
        boolean delivery, String[] selection,
        LinearLayout deliveryLayout, LinearLayout pickupLayout,
        LinearLayout dineInLayout, RecyclerView deliveryRecycler,
        RecyclerView pickupRecycler, TextView deliveryText,
        TextView pickupText) {
        super();

        this.page = page;
        this.delivery = delivery;
        this.selection = selection;
        this.deliveryLayout = deliveryLayout;
        this.pickupLayout = pickupLayout;
        this.dineInLayout = dineInLayout;
        this.deliveryRecycler = deliveryRecycler;
        this.pickupRecycler = pickupRecycler;
        this.deliveryText = deliveryText;
        this.pickupText = pickupText;
    }


    @Override
    public void onClick(View v) {
        if (this.delivery) {
            this.selection[0] = "delivery";
            // Button states and visibilities are set together, so only delivery looks selected and
            // only the delivery list and label are visible.
            this.page.setButtonSelected(true, this.deliveryLayout);
            this.page.setButtonSelected(false, this.pickupLayout);
            this.page.setButtonSelected(false, this.dineInLayout);
            this.deliveryRecycler.setVisibility(View.VISIBLE);
            this.pickupRecycler.setVisibility(View.GONE);
            this.deliveryText.setVisibility(View.VISIBLE);
            this.pickupText.setVisibility(View.GONE);
        } else {
            // A false flag changes no state: selection[0] and all views are left as they were.
            Toast.makeText(this.page.getApplicationContext(),
                this.page.resources.getString(R.string.current_not_available),
                Toast.LENGTH_LONG).show();
        }
    }
}

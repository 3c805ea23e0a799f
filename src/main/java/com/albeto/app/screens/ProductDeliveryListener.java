/*
 * Handles a tap on one delivery option of a product screen. An enabled option records "delivery"
 * as the chosen mode and switches the visible list and price button. A disabled one only shows a
 * toast.
 */
package com.albeto.app.screens;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

class ProductDeliveryListener implements View.OnClickListener {
    final FO_Product product;
    final boolean delivery;
    final RecyclerView deliveryRecycler;
    final RecyclerView otherRecycler;
    final TextView taskCusLabel;

    /**
     * One-element array shared with whoever created the listener, so the mode written here is seen
     * by any code holding the same array. It needs a length of at least 1.
     */
    final String[] modeHolder;
    final LinearLayout shopBtn;
    final LinearLayout pickupBtn;
    final LinearLayout deliveryBtn;
    final TextView priceBtn;
    ProductDeliveryListener(FO_Product product, boolean delivery,String[] modeHolder,LinearLayout shopBtn,LinearLayout pickupBtn,LinearLayout deliveryBtn,RecyclerView deliveryRecycler,RecyclerView otherRecycler,TextView  priceBtn,TextView taskCusLabel) {
        this.product = product;
        this.delivery = delivery;
        this.deliveryRecycler = deliveryRecycler;
        this.otherRecycler = otherRecycler;
        this.modeHolder = modeHolder;
        this.shopBtn = shopBtn;
        this.pickupBtn = pickupBtn;
        this.deliveryBtn = deliveryBtn;
        this.priceBtn = priceBtn;
        this.taskCusLabel = taskCusLabel;

    }

    @Override
    public void onClick(View view) {
        // delivery is fixed when the listener is made. False leaves the mode, the styles and the
        // visibility unchanged.
        if(delivery) {
            modeHolder[0] = "delivery";
            // The first button gets the active style and the other two the inactive one.
            product.setOptionStyle(true,shopBtn);
            product.setOptionStyle(false,pickupBtn);
            product.setOptionStyle(false,deliveryBtn);
            // Shows the delivery list and the price button, and hides the other list and the task
            // label.
            deliveryRecycler.setVisibility(View.VISIBLE);
            otherRecycler.setVisibility(View.GONE);
            priceBtn.setVisibility(View.VISIBLE);
            taskCusLabel.setVisibility(View.GONE);
        }else{
            Toast.makeText(product.getApplicationContext(),"Current Not Available",Toast.LENGTH_LONG).show();
        }
    }
}

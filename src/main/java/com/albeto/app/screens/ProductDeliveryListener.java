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

    final String[] modeHolder;
    final LinearLayout shopBtn;
    final LinearLayout pickupBtn;
    final LinearLayout deliveryBtn;
    final TextView priceBtn;
    /**
     * The priceBtn1 argument is stored as taskCusLabel.
     */
    ProductDeliveryListener(FO_Product product0, boolean delivery0,String[] modeHolder0,LinearLayout shopBtn0,LinearLayout pickupBtn0,LinearLayout deliveryBtn0,RecyclerView deliveryRecycler0,RecyclerView otherRecycler0,TextView  priceBtn0,TextView priceBtn1) {
        product = product0;
        delivery = delivery0;
        deliveryRecycler = deliveryRecycler0;
        otherRecycler = otherRecycler0;
        modeHolder = modeHolder0;
        shopBtn = shopBtn0;
        pickupBtn = pickupBtn0;
        deliveryBtn = deliveryBtn0;
        priceBtn = priceBtn0;
        taskCusLabel = priceBtn1;

    }

    @Override
    public void onClick(View view) {
        // When delivery is false only the toast appears, and no mode or view changes.
        if(delivery) {
            // modeHolder is a one-element array shared with the caller, so the chosen mode is
            // visible outside this listener.
            modeHolder[0] = "delivery";
            // shopBtn gets true and the pickup and delivery buttons get false.
            product.setOptionStyle(true,shopBtn);
            product.setOptionStyle(false,pickupBtn);
            product.setOptionStyle(false,deliveryBtn);
            // Shows the delivery list and price and hides the other list and the label.
            deliveryRecycler.setVisibility(View.VISIBLE);
            otherRecycler.setVisibility(View.GONE);
            priceBtn.setVisibility(View.VISIBLE);
            taskCusLabel.setVisibility(View.GONE);
        }else{
            Toast.makeText(product.getApplicationContext(),"Current Not Available",Toast.LENGTH_LONG).show();
        }
    }
}

package com.albeto.app.screens;

import android.content.Intent;
import android.view.View;

class FoodOrderNavListener implements View.OnClickListener {
    final PaymentSDK.OrderCallbackTask paymentOwner;

    FoodOrderNavListener(PaymentSDK.OrderCallbackTask paymentOwner) {
        this.paymentOwner = paymentOwner;
    }

    /**
     * Starts the food order list from the SDK's context. setFlags replaces any existing flags.
     */
    @Override
    public void onClick(View view) {
        Intent foodIntent = new Intent(this.paymentOwner.paymentSdk.context, Food_Order_List.class);
        foodIntent.setFlags(268468224);
        this.paymentOwner.paymentSdk.startActivity(foodIntent);
    }
}

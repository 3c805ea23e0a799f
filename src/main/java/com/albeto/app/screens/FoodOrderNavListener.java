/*
 * Click handler that opens Food_Order_List from the payment order callback task, building the
 * intent with the PaymentSDK's context.
 */
package com.albeto.app.screens;

import android.content.Intent;
import android.view.View;

class FoodOrderNavListener implements View.OnClickListener {
    final PaymentSDK.OrderCallbackTask paymentOwner;

    FoodOrderNavListener(PaymentSDK.OrderCallbackTask paymentOwner) {
        this.paymentOwner = paymentOwner;
    }

    @Override
    public void onClick(View view) {
        Intent foodIntent = new Intent(this.paymentOwner.paymentSdk.context, Food_Order_List.class);
        // NEW_TASK together with CLEAR_TASK clears the existing task before the list starts, so
        // Back cannot return to the earlier screens.
        foodIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        this.paymentOwner.paymentSdk.startActivity(foodIntent);
    }
}

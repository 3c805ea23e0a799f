/*
 * Once a reward payment is done, a click sends the user to FO_Product.
 */
package com.albeto.app.screens;

import android.content.Intent;
import android.view.View;

class PaymentFinishClickListener implements View.OnClickListener {
    final PaymentSDK.RewardCallbackTask rewardTask;

    PaymentFinishClickListener(PaymentSDK.RewardCallbackTask rewardTask) {
        this.rewardTask = rewardTask;
    }

    @Override
    public void onClick(View v) {
        Intent i = new Intent(rewardTask.paymentSdk.context, FO_Product.class);
        // NEW_TASK with CLEAR_TASK wipes the whole back stack, so pressing Back from FO_Product
        // cannot return to the payment screens.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        rewardTask.paymentSdk.startActivity(i);
    }
}

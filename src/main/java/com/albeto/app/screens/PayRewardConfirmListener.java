/*
 * Confirms a pay-reward amount. The text typed in the dialog goes unparsed, together with the
 * stored reward id and country code, into a new PayRewardTask, and then the dialog closes.
 */
package com.albeto.app.screens;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

/**
 * Executes PayRewardTask with the entered text, then dismisses the dialog.
 */
final class PayRewardConfirmListener implements View.OnClickListener {
    final FO_Webview_Payreward payReward;
    final TextView amountText;
    final Dialog dialog;

    PayRewardConfirmListener(FO_Webview_Payreward payReward, TextView amountText, Dialog dialog) {
        this.payReward = payReward;
        this.amountText = amountText;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        String amount = amountText.getText().toString();
        // All inputs go in through the constructor, so execute receives an empty array.
        payReward.new PayRewardTask(payReward.payRewardId, amount, payReward.countryCode)
                .execute(new String[0]);
        dialog.dismiss();
    }
}

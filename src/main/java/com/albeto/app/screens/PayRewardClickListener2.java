package com.albeto.app.screens;

import android.view.View;

/**
 * Click listener in FO_Webview_Payreward that starts the payment request.
 */
class PayRewardClickListener2 implements View.OnClickListener {

    final FO_Webview_Payreward screen;

    PayRewardClickListener2(FO_Webview_Payreward screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View view) {
        String creditValue = "";
        String otpValue = "";
        String tempAmount = screen.creditInput.getText().toString();
        System.out.println("Amount temp: " + tempAmount);

        // With a credit amount entered, paymentSelected becomes true and the credit and OTP values
        // are read; otherwise paymentSelected becomes false and both are sent as empty strings.
        if (!tempAmount.isEmpty()) {
            screen.paymentSelected = true;
            creditValue = screen.creditInput.getText().toString();
            otpValue = screen.otpInput.getText().toString();
        } else {
            screen.paymentSelected = false;
        }

        String price = screen.priceView.getText().toString();

        screen.new PaymentTask(
                screen.paymentSelected,
                creditValue,
                otpValue, screen.selectedPaymentId,
                price, screen.selectedMethod)
                .execute();
    }
}

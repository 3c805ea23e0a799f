/*
 * Countdown for the dashboard's payment QR code. Each tick shows the remaining minutes and seconds
 * and hides the regenerate button. When the countdown finishes, the QR bitmap and payment key are
 * cleared, the QR is hidden, the regenerate button is shown and a task is started to fetch a new
 * key.
 */
package com.albeto.app.screens;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.DecimalFormat;

class PaymentCountdownTimer extends CountDownTimer {

    final Dashboard dashboard;
    final TextView actionText;
    final Button regenerateButton;
    final ImageView qrView;
    PaymentCountdownTimer(Dashboard dashboard, long millisInFuture, long countDownInterval, TextView actionText, Button regenerateButton, ImageView qrView) {
        super(millisInFuture, countDownInterval);
        this.dashboard = dashboard;
        this.actionText = actionText;
        this.regenerateButton = regenerateButton;
        this.qrView = qrView;
    }

    /**
     * The bitmap and key are cleared and the QR hidden before a new key is asked for the
     * payment company id.
     */
    public void onFinish() {
        this.dashboard.paymentQrBitmap = null;
        this.qrView.setVisibility(View.INVISIBLE);
        this.actionText.setText(this.dashboard.localizedResources.getString(R.string.regenerate_payment_qr));
        this.regenerateButton.setVisibility(View.VISIBLE);
        this.dashboard.paymentKey = "";
        this.dashboard.new RegenPaymentKeyTask(this.dashboard.paymentCompanyId).execute(new String[0]);
    }

    // Shows the remaining time as minutes : seconds
    public void onTick(long millisUntilFinished) {
        // Example: 125,400 ms gives 125 total seconds, which is 5 seconds and 2 minutes, shown as
        // "02 : 05".
        long totalSeconds = millisUntilFinished / 1000;
        long seconds = totalSeconds % 60;
        // Minutes are taken within the hour, so 3,725 seconds also shows "02 : 05" and the whole
        // hour is not displayed.
        long minutes = (totalSeconds % 3600) / 60;
        long hours = (totalSeconds % 86400) / 3600;
        long days = totalSeconds / 86400;
        DecimalFormat decimalFormat = new DecimalFormat("00");
        String secondsText = decimalFormat.format(seconds);
        this.actionText.setText(decimalFormat.format(minutes) + " : " + secondsText);
        // Stores only the seconds part, from 0 to 59, not the total remaining time.
        this.dashboard.paymentValidRemain = (int) seconds;
        // Hiding the button on every tick keeps it gone while the code is still valid; onFinish
        // makes it visible again.
        this.regenerateButton.setVisibility(View.GONE);
    }
}

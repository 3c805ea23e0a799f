/*
 * Counts down a payment QR's lifetime. Each tick shows the time left as "mm : ss", stores the
 * seconds part on the activity and hides the regenerate button. When time runs out, the bitmap and
 * key are cleared, the QR is hidden, a prompt and the button are shown, and RegenPaymentKeyTask
 * starts with an empty string.
 */
package com.albeto.app.screens;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.text.NumberFormat;

class PaymentQrCountdownTimer extends CountDownTimer {
    final UserProfile_Activity activity;
    final TextView label;
    final Button button;
    final ImageView qrImage;

    PaymentQrCountdownTimer(UserProfile_Activity activity, long millisInFuture, long countDownInterval, TextView label, Button button, ImageView qrImage) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
        this.label = label;
        this.button = button;
        this.qrImage = qrImage;
    }

    @Override
    public void onFinish() {
        // On expiry the QR is cleared and hidden, the key emptied, and a new key is requested at
        // once (no company id: the agent's default key).
        this.activity.paymentQrBitmap = null;
        this.qrImage.setVisibility(View.INVISIBLE);
        this.label.setText("Please re-generate Payment QR");
        this.button.setVisibility(View.VISIBLE);
        this.activity.paymentQrKey = "";
        this.activity.new RegenPaymentKeyTask("").execute(new String[0]);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Worked example: 125400 ms gives totalSecs 125, seconds 5 and secs (the minutes) 2, so
        // the label reads "02 : 05". The % 3600 wraps minutes past an hour, so 3725 s also reads
        // "02 : 05".
        long totalSecs = millisUntilFinished / 1000;
        long seconds = totalSecs % 60;
        long secs = (totalSecs % 3600) / 60;
        long hours = (totalSecs % 86400) / 3600;
        long days = totalSecs / 86400;
        NumberFormat f = new DecimalFormat("00");
        this.label.setText(f.format(secs) + " : " + f.format(seconds));
        // Only the seconds within the current minute are stored. For example, 125 s left stores 5.
        this.activity.paymentQrRemain = (int) seconds;
        this.button.setVisibility(View.GONE);
    }
}

/*
 * Counts down how long the dashboard's payment QR code stays valid. Each tick writes the remaining
 * minutes and seconds to the countdown text and hides the regenerate button. On finish, the QR
 * bitmap and key are cleared, the image is hidden, the button is shown, and a RegenPaymentKeyTask
 * is started with the dashboard's app source id.
 */
package com.albeto.app.screens;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.DecimalFormat;

class QrCountdownTimer extends CountDownTimer {
    final DashboardV2 dashboard;

    final Button regenerateButton;
    final TextView countdownText;
    final ImageView qrImage;

    QrCountdownTimer(DashboardV2 dashboard, long millisInFuture, long countDownInterval,
        TextView countdownText, Button regenerateButton, ImageView qrImage) {
        super(millisInFuture, countDownInterval);

        this.dashboard = dashboard;
        this.countdownText = countdownText;
        this.regenerateButton = regenerateButton;
        this.qrImage = qrImage;
    }


    @Override
    public void onFinish() {
        this.dashboard.paymentQrBitmap = null;
        this.qrImage.setVisibility(View.INVISIBLE);
        this.countdownText
            .setText(this.dashboard.resources.getString(R.string.regenerate_payment_qr));
        this.regenerateButton.setVisibility(View.VISIBLE);

        // The key is cleared before the regeneration task starts, so the old key is gone while the
        // new one is fetched.
        this.dashboard.paymentQrKey = "";
        this.dashboard.new RegenPaymentKeyTask(this.dashboard.appSourceId).execute(new String[0]);

    }


    @Override
    public void onTick(long millisUntilFinished) {
        String timeString;
        // Converts to whole seconds; e.g. 125900 ms becomes 125 s, which gives seconds 5 and
        // minutes 2 and is shown as "02 : 05". Hours are not shown, so 3725 s also shows as "02 :
        // 05".
        millisUntilFinished /= 1000;
        long remainingSeconds = millisUntilFinished % 60;
        long remainingMinutes = millisUntilFinished % 3600 / 60;
        long remainingHours = millisUntilFinished % 86400 / 3600;
        long remainingDays = millisUntilFinished / 86400;
        final DecimalFormat decimalFormat = new DecimalFormat("00");
        String strRemainingSeconds = decimalFormat.format(remainingSeconds);
        String strRemainingMinutes = decimalFormat.format(remainingMinutes);
        timeString = strRemainingMinutes + " : " + strRemainingSeconds;
        this.countdownText.setText(timeString);
        // Holds only the seconds part, 0 to 59, not the total time left; for 125 s it is 5.
        this.dashboard.qrValidRemain = (int) remainingSeconds;
        this.regenerateButton.setVisibility(View.GONE);
    }
}

/*
 * Switches the user profile screen to its payment QR view on click. It restyles the two switch
 * buttons, swaps the content layout for the loading layout and shows the stored QR bitmap if there
 * is one. It then restarts the countdown and sets the status text. It reads the activity fields
 * paymentQrBitmap, countdownTimer and paymentQrRemain.
 */
package com.albeto.app.screens;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

class UserProfileQrClickListener implements View.OnClickListener {
    final UserProfile_Activity activity;
    final Button firstButton;
    final RelativeLayout firstLayout;
    final Button secondButton;
    final RelativeLayout secondLayout;
    final LinearLayout contentLayout;
    final LinearLayout loadingLayout;
    final ImageView qrImage;
    final TextView timerText;
    final Button refreshButton;
    final TextView statusText;

    UserProfileQrClickListener(
            UserProfile_Activity activity,
            Button firstButton,
            RelativeLayout firstLayout,
            Button secondButton,
            RelativeLayout secondLayout,
            LinearLayout contentLayout,
            LinearLayout loadingLayout,
            ImageView qrImage,
            TextView timerText,
            Button refreshButton,
            TextView statusText) {
        this.activity = activity;
        this.firstButton = firstButton;
        this.firstLayout = firstLayout;
        this.secondButton = secondButton;
        this.secondLayout = secondLayout;
        this.contentLayout = contentLayout;
        this.loadingLayout = loadingLayout;
        this.qrImage = qrImage;
        this.timerText = timerText;
        this.refreshButton = refreshButton;
        this.statusText = statusText;
    }

    @Override
    public void onClick(View clicked) {
        activity.styleSwitchButton(false, firstButton, firstLayout);
        activity.styleSwitchButton(true, secondButton, secondLayout);
        contentLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);
        qrImage.setImageResource(R.drawable.progress_animation);

        // Without a stored bitmap, the progress drawable set above stays in the image view. The
        // refresh button's visibility is left as it was.
        if (activity.paymentQrBitmap != null) {
            qrImage.setImageBitmap(activity.paymentQrBitmap);
        }

        // Any timer in countdownTimer is cancelled before startCountdown is called, so two
        // countdowns do not run together.
        if (activity.countdownTimer != null) {
            activity.countdownTimer.cancel();
        }

        // paymentQrRemain times 1000 is passed, so a value of 90 becomes 90000.
        activity.startCountdown(
                activity.paymentQrRemain * 1000,
                timerText,
                qrImage,
                refreshButton);

        statusText.setText(activity.resources.getString(R.string.payment_qr));
    }
}

/*
 * Switches the dashboard to its payment QR view when clicked. It restyles the two buttons, hides
 * the content layout behind the loading layout, and shows the stored QR bitmap; with no bitmap it
 * hides the image and shows the retry button instead. It then restarts the countdown and sets the
 * title and subtitle texts. The state it reads comes from the Dashboard fields paymentQrBitmap,
 * countdownTimer, paymentValidRemain and paymentTitle.
 */
package com.albeto.app.screens;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

class DashboardQrClickListener implements View.OnClickListener {
    final Dashboard dashboard;
    final Button firstButton;
    final RelativeLayout firstLayout;
    final Button secondButton;
    final RelativeLayout secondLayout;
    final LinearLayout contentLayout;
    final LinearLayout loadingLayout;
    final ImageView qrImage;
    final Button retryButton;
    final TextView timerText;
    final TextView titleText;
    final TextView subtitleText;

    DashboardQrClickListener(
            Dashboard dashboard,
            Button firstButton,
            RelativeLayout firstLayout,
            Button secondButton,
            RelativeLayout secondLayout,
            LinearLayout contentLayout,
            LinearLayout loadingLayout,
            ImageView qrImage,
            Button retryButton,
            TextView timerText,
            TextView titleText,
            TextView subtitleText) {
        this.dashboard = dashboard;
        this.firstButton = firstButton;
        this.firstLayout = firstLayout;
        this.secondButton = secondButton;
        this.secondLayout = secondLayout;
        this.contentLayout = contentLayout;
        this.loadingLayout = loadingLayout;
        this.qrImage = qrImage;
        this.retryButton = retryButton;
        this.timerText = timerText;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }

    @Override
    public void onClick(View clicked) {
        dashboard.setButtonStyle(false, firstButton, firstLayout);
        dashboard.setButtonStyle(true, secondButton, secondLayout);
        contentLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);
        // The progress drawable is set first and is replaced just below when a bitmap exists. With
        // no bitmap the image view is made invisible, so the drawable is not seen.
        qrImage.setImageResource(R.drawable.progress_animation);

        if (dashboard.paymentQrBitmap != null) {
            qrImage.setVisibility(View.VISIBLE);
            qrImage.setImageBitmap(dashboard.paymentQrBitmap);
        } else {
            qrImage.setVisibility(View.INVISIBLE);
            retryButton.setVisibility(View.VISIBLE);
        }

        // Cancels any timer held in countdownTimer before startCountdown is called, so the earlier
        // countdown does not keep running beside the new one.
        if (dashboard.countdownTimer != null) {
            dashboard.countdownTimer.cancel();
        }

        // paymentValidRemain is multiplied by 1000, so a value of 120 is passed as 120000.
        dashboard.startCountdown(
                dashboard.paymentValidRemain * 1000,
                timerText,
                qrImage,
                retryButton);

        // The title text shows paymentTitle as is.
        titleText.setText(dashboard.paymentTitle);
        subtitleText.setText(dashboard.localizedResources.getString(R.string.payment_qr));
    }
}

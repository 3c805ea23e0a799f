/*
 * Switches the dashboard to its payment QR tab: restyles the two tab buttons, swaps the hidden
 * layout for the QR layout, shows the cached QR bitmap or a retry button, and restarts the
 * countdown. The views are all passed in at construction, but the bitmap, timer, remaining
 * validity and app source are read from DashboardV2 at click time, so each tap uses their current
 * values.
 */
package com.albeto.app.screens;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

class DashboardQrListener implements View.OnClickListener {
    final Button inactiveButton;
    final RelativeLayout inactiveLayout;
    final DashboardV2 dashboard;
    final Button activeButton;
    final RelativeLayout activeLayout;
    final LinearLayout hiddenLayout;
    final LinearLayout qrLayout;
    final ImageView qrImage;
    final Button retryButton;
    final TextView timerText;
    final TextView sourceText;
    final TextView titleText;

    DashboardQrListener(DashboardV2 dashboard, Button inactiveButton, RelativeLayout inactiveLayout, Button activeButton, RelativeLayout activeLayout, LinearLayout hiddenLayout, LinearLayout qrLayout, ImageView qrImage, Button retryButton, TextView timerText, TextView sourceText, TextView titleText) {
        this.dashboard =dashboard;
        this.inactiveButton =inactiveButton;
        this.inactiveLayout =inactiveLayout;
        this.activeButton =activeButton;
        this.activeLayout =activeLayout;
        this.hiddenLayout =hiddenLayout;
        this.qrLayout =qrLayout;
        this.qrImage =qrImage;
        this.retryButton =retryButton;
        this.timerText =timerText;
        this.sourceText =sourceText;
        this.titleText =titleText;
    }

    @Override
    public void onClick(View v) {
            // The first button and layout get the inactive style (false) and the second get the
            // active style (true).
            this.dashboard.styleTabButton(false, this.inactiveButton, this.inactiveLayout);
            this.dashboard.styleTabButton(true, this.activeButton, this.activeLayout);

        this.hiddenLayout.setVisibility(View.GONE);
        this.qrLayout.setVisibility(View.VISIBLE);

        // A progress drawable is set first; it is replaced at once when a bitmap is cached.
        this.qrImage.setImageResource(R.drawable.progress_animation);

        // Without a cached bitmap the image is made INVISIBLE, keeping its space, and the retry
        // button is shown; with a bitmap, the retry button's visibility is left as it was.
        if (this.dashboard.paymentQrBitmap!=null) {
            this.qrImage.setVisibility(View.VISIBLE);
            this.qrImage.setImageBitmap(this.dashboard.paymentQrBitmap);
        } else {
                this.qrImage.setVisibility(View.INVISIBLE);
            this.retryButton.setVisibility(View.VISIBLE);
        }

        // Any running timer is cancelled before a new one starts, so repeated taps don't leave an
        // older countdown running.
        if (this.dashboard.countdownTimer!=null) {
            this.dashboard.countdownTimer.cancel();
        }

        // qrValidRemain is multiplied by 1000 before it is passed, so a value of 45 becomes 45000.
        this.dashboard.startQrTimer(this.dashboard.qrValidRemain * 1000,  this.timerText, this.qrImage, this.retryButton);
        this.sourceText.setText(this.dashboard.appSource);
            this.titleText.setText(dashboard.resources.getString(R.string.payment_qr));

    }
}

/*
 * Click handler on the dashboard that requests a new payment QR code into the given image, timer
 * text and button.
 */
package com.albeto.app.screens;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

class DashboardFollowListener implements View.OnClickListener {
    final Dashboard screen;
    final ImageView qrView;
    final TextView timerView;
    final Button regenButton;

    DashboardFollowListener(final Dashboard screen, final ImageView qrView, final TextView timerView, final Button regenButton) {
        this.screen = screen;
        this.qrView = qrView;
        this.timerView = timerView;
        this.regenButton = regenButton;
    }

    @Override
    public void onClick(View v) {
        // A new code is requested only while the remaining validity equals the full duration. The
        // old countdown is cancelled first, and an empty payment key skips the request.
        if (screen.paymentValidRemain == screen.paymentValidDuration) {
            if (screen.countdownTimer != null) {
                screen.countdownTimer.cancel();
            }
            if (!screen.paymentKey.isEmpty()) {
                screen.new PaymentQrTask(screen.paymentKey, qrView, timerView, regenButton).execute();
            }
        }
    }
}

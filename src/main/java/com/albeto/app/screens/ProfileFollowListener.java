/*
 * Click handler on the user profile screen that requests a fresh payment QR code into the given
 * image, timer text and regenerate button.
 */
package com.albeto.app.screens;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

class ProfileFollowListener implements View.OnClickListener {
    final UserProfile_Activity screen;
    final ImageView qrImage;
    final TextView timerText;
    final Button regenerateButton;

    ProfileFollowListener(final UserProfile_Activity screen, final ImageView qrImage, final TextView timerText, final Button regenerateButton) {
        this.screen = screen;
        this.qrImage = qrImage;
        this.timerText = timerText;
        this.regenerateButton = regenerateButton;
    }

    @Override
    public void onClick(View v) {
        // The request runs only when the remaining time equals the full duration. The running
        // countdown is cancelled before it, and an empty key skips the request.
        if (screen.paymentQrRemain == screen.paymentQrDuration) {
            if (screen.countdownTimer != null) {
                screen.countdownTimer.cancel();
            }
            if (!screen.paymentQrKey.isEmpty()) {
                screen.new PaymentQrTask(screen.paymentQrKey, qrImage, timerText, regenerateButton).execute();
            }
        }
    }
}

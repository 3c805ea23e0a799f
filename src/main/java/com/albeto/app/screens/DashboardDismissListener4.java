/*
 * When a dialog of DashboardV2 is dismissed, stops the dashboard's countdown timer. If the
 * countdown never moved on and a QR key is stored, it then starts DashboardV2.PaymentQrTask with
 * that key.
 */
package com.albeto.app.screens;

import android.content.DialogInterface;
import android.os.CountDownTimer;

class DashboardDismissListener4 implements DialogInterface.OnDismissListener {
    final DashboardV2 dashboard;

    DashboardDismissListener4(DashboardV2 dashboard) {
        this.dashboard = dashboard;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The timer may not exist yet, hence the null check; cancelling it keeps it from ticking
        // after the dialog is gone.
        if (dashboard.countdownTimer != null) {
            dashboard.countdownTimer.cancel();
        }

        // Only when the countdown has not moved on since the dialog opened
        if (dashboard.qrValidRemain == dashboard.qrValidDuration) {
            if (!dashboard.paymentQrKey.isEmpty()) {
                dashboard.new PaymentQrTask(dashboard.paymentQrKey).execute();
            }
        }
    }
}

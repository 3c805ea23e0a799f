/*
 * Reloads the payment QR on the dashboard when it is tapped, but only while qrValidRemain equals
 * qrValidDuration. Before the load it cancels any existing countdown timer, then starts a
 * QrLoadTask with the icon, label and button it was built with.
 */
package com.albeto.app.screens;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

class DashboardSearchClickListener implements android.view.View.OnClickListener {

    final Button button;
    final DashboardV2 dashboard;
    final ImageView icon;
    final TextView label;

    DashboardSearchClickListener(DashboardV2 dashboard, ImageView icon, TextView label, Button button) {
        this.dashboard = dashboard;
        this.icon = icon;
        this.label = label;
        this.button = button;
    }

    @Override
    public void onClick(View view) {
        if (dashboard.qrValidRemain == dashboard.qrValidDuration) {
            if (dashboard.countdownTimer != null) {
                dashboard.countdownTimer.cancel();
            }
            // An empty key leaves nothing to load, so the tap only cancels the timer.
            if (!dashboard.paymentQrKey.isEmpty()) {
                dashboard.new QrLoadTask(dashboard.paymentQrKey, icon, label, button).execute(new String[0]);
            }
        }
    }
}

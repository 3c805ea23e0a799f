/*
 * When the dialog is dismissed, cancels the dashboard's countdown timer if one exists. Then, if
 * the remaining payment time still equals the full duration and a payment key is set, it starts
 * the dashboard's payment QR task with that key.
 */
package com.albeto.app.screens;

import android.content.DialogInterface;

class DashboardDismissListener implements DialogInterface.OnDismissListener {
    final Dashboard dashboard;

    DashboardDismissListener( Dashboard dashboard ) {
        this.dashboard = dashboard;
    }

    public void onDismiss( DialogInterface dialogInterface ) {
        if ( dashboard.countdownTimer != null ) {
            dashboard.countdownTimer.cancel();
        }
        if ( dashboard.paymentValidRemain == dashboard.paymentValidDuration && !dashboard.paymentKey.isEmpty() ) {
            Dashboard.PaymentQrLoadTask paymentStatusTask = dashboard.new PaymentQrLoadTask( dashboard.paymentKey );
            paymentStatusTask.execute( new String[ 0 ] );
        }
    }
}

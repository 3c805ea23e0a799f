package com.albeto.app.screens;

import android.content.DialogInterface;

class UserProfileDismissListener implements DialogInterface.OnDismissListener {
    final UserProfile_Activity activity;

    UserProfileDismissListener( UserProfile_Activity profileActivity ) {
        activity = profileActivity;
    }

    /**
     * Cancelling the timer first stops it from ticking after the QR dialog has closed.
     */
    public void onDismiss( DialogInterface dialogInterface ) {
        if ( activity.countdownTimer != null ) {
            activity.countdownTimer.cancel();
        }
        // The payment QR bitmap is rebuilt from the key only when the remaining time still equals the full duration and a
        // key exists.
        if ( activity.paymentQrRemain == activity.paymentQrDuration && !activity.paymentQrKey.isEmpty() ) {
            UserProfile_Activity.QrBitmapTask paymentQrStatusTask = activity.new QrBitmapTask( activity.paymentQrKey );
            // The task takes varargs, so an empty array means no arguments.
            paymentQrStatusTask.execute( new String[ 0 ] );
        }
    }
}

/*
 * Countdown that on each tick splits the remaining milliseconds into days, hours, minutes and
 * seconds and writes each into its own text view on Package_Details_Activity; finishing does
 * nothing.
 */
package com.albeto.app.screens;

import android.os.CountDownTimer;

class PackageCountdownTimer extends CountDownTimer {
    final Package_Details_Activity activity;

    PackageCountdownTimer(Package_Details_Activity detailsActivity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        activity = detailsActivity;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Example: 90061000 ms gives 90061 s, shown as 1 day, 1 hour, 1 minute and 1 second;
        // partial seconds are dropped.
        long totalSeconds = millisUntilFinished / 1000L;
        long sec = totalSeconds % 60L;
        long min = totalSeconds % 3600L / 60L;
        long secondsOfDay = totalSeconds % 86400L;
        long hours = secondsOfDay / 3600L;
        long days = totalSeconds / 86400L;
        activity.daysText.setText("" + days);
        activity.hoursText.setText("" + hours);
        activity.minutesText.setText("" + min);
        activity.secondsText.setText("" + sec);
    }

    @Override
    public void onFinish() {
    }
}

/*
 * Countdown timer that, on each tick, splits the time left for a membership package row into days
 * and hours and writes both into the row's holder views.
 */
package com.albeto.app.screens;

import android.os.CountDownTimer;

class ExpiryCountdownTimer extends CountDownTimer {
    final Membership_Package_List.PackageAdapter.PackageViewHolder holder;
    ExpiryCountdownTimer(Membership_Package_List.PackageAdapter.PackageViewHolder holder, long startTime, long interval) {
        super(startTime, interval);
        this.holder = holder;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Example: 90061000 ms is 90061 s, which gives 1 day, 1 hour, 1 minute and 1 second.
        long totalSeconds = millisUntilFinished / 1000;
        long seconds = totalSeconds % 60;
        long minutes = (totalSeconds % 3600) / 60;
        long hours = (totalSeconds % 86400) / 3600;
        long days = totalSeconds / 86400;

        holder. daysText.setText( "" + days);
        holder. hoursText.setText("" + hours);
    }

    /**
     * Nothing runs when the countdown ends, so the views keep the last tick's values.
     */
    @Override
    public void onFinish() {
    }
}

/*
 * Counts down and, on each tick, splits the remaining milliseconds into whole days and leftover
 * hours, then shows those two numbers in the holder's day and hour views. Finishing does nothing.
 */
package com.albeto.app.screens;

import android.os.CountDownTimer;

class CartCountdownTimer extends CountDownTimer {
    final FO_Cart_Detail.VoucherAdapter.CountdownViews holder;

    CartCountdownTimer(FO_Cart_Detail.VoucherAdapter.CountdownViews holder, long millisInFuture, long interval) {
        super(millisInFuture, interval);
        this.holder = holder;
    }

    @Override
    public void onTick(long millisUntilFinished) {

        long seconds = millisUntilFinished / 1000;

        long secondsLeft = seconds % 60;

        long minutes = seconds % (60 * 60) / 60;

        // Worked example: 90,000,000 ms gives 90,000 s, which is 1 day, and 90,000 % 86,400 =
        // 3,600 s, which is 1 hour.
        long hours = seconds % (24 * 60 * 60 ) / (60*60);

        long days = seconds / (24 * 60 * 60);

        holder.daysView.setText(""+days);
        holder.hoursView.setText(""+hours);

    }

    @Override
    public void onFinish() {

    }
}

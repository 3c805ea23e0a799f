/*
 * Drives a countdown for one item in the FO_Product list. On each tick it splits the remaining
 * time into days, hours, minutes and seconds and writes each part into that item's view holder.
 */
package com.albeto.app.screens;

import android.os.CountDownTimer;

class CountdownTickTimer extends CountDownTimer {
    final FO_Product.ProductAdapter outer;
    final FO_Product.ProductAdapter.ProductViewHolder holder;

    CountdownTickTimer(FO_Product.ProductAdapter adapter, long millisInFuture, long countDownInterval, FO_Product.ProductAdapter.ProductViewHolder holder) {
        super(millisInFuture, countDownInterval);
        this.outer = adapter;
        this.holder = holder;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Each unit is taken in turn and subtracted before the next one, so every field holds only
        // its remainder. For example, 90,061,000 ms gives 1 day, 1 hour, 1 minute and 1 second.
        long days = java.util.concurrent.TimeUnit.MILLISECONDS.toDays(millisUntilFinished);
        millisUntilFinished -= java.util.concurrent.TimeUnit.DAYS.toMillis(days);

        long hours = java.util.concurrent.TimeUnit.MILLISECONDS.toHours(millisUntilFinished);
        millisUntilFinished -= java.util.concurrent.TimeUnit.HOURS.toMillis(hours);

        long minutes = java.util.concurrent.TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished);
        millisUntilFinished -= java.util.concurrent.TimeUnit.MINUTES.toMillis(minutes);

        long seconds = java.util.concurrent.TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished);
        holder.hoursShowView.setText(String.valueOf(hours));
        holder.minsShowView.setText(String.valueOf(minutes));
        holder.daysShowView.setText(String.valueOf(days));
        holder.secondsShowView.setText(String.valueOf(seconds));
    }

    @Override
    public void onFinish() {

    }
}

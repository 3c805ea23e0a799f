/*
 * Counts down to a product deadline and, on each tick, writes the remaining days, hours, minutes
 * and seconds into one product row's text views. onFinish is empty, so the last values written
 * stay on screen.
 */
package com.albeto.app.screens;

import android.os.CountDownTimer;

import java.util.concurrent.TimeUnit;

class ProductCountdownTimer3 extends CountDownTimer {

    final FO_Product_wPage.CategoryAdapter owner;
    final FO_Product_wPage.CategoryAdapter.ProductViewHolder views;

    ProductCountdownTimer3(FO_Product_wPage.CategoryAdapter productPageOwner, long millisInFuture, long countDownInterval, FO_Product_wPage.CategoryAdapter.ProductViewHolder productViewHolder) {
        super(millisInFuture, countDownInterval);
        owner = productPageOwner;
        views = productViewHolder;
    }

    @Override
    public void onFinish() {
    }

    @Override
    public void onTick(long millisUntilFinished) {
        long days = TimeUnit.MILLISECONDS.toDays(millisUntilFinished);
        // Each unit is split off by converting down and then subtracting, so each field holds only
        // its remainder; for example, 90061000 ms gives 1 day, 1 hour, 1 minute and 1 second.
        long afterDays = millisUntilFinished - TimeUnit.DAYS.toMillis(days);
        long hours = TimeUnit.MILLISECONDS.toHours(afterDays);
        long afterHours = afterDays - TimeUnit.HOURS.toMillis(hours);
        long minutes = TimeUnit.MILLISECONDS.toMinutes(afterHours);
        long afterMinutes = afterHours - TimeUnit.MINUTES.toMillis(minutes);
        long seconds = TimeUnit.MILLISECONDS.toSeconds(afterMinutes);
        views.hoursShowText.setText(String.valueOf(hours));
        views.minsShowText.setText(String.valueOf(minutes));
        views.daysShowText.setText(String.valueOf(days));
        views.secondsShowText.setText(String.valueOf(seconds));
    }
}

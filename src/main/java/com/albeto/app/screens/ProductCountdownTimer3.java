package com.albeto.app.screens;

import android.os.CountDownTimer;

import java.util.concurrent.TimeUnit;

class ProductCountdownTimer3 extends CountDownTimer {

    final FO_Product_wPage.CategoryAdapter owner;
    final FO_Product_wPage.CategoryAdapter.ProductViewHolder views;

    ProductCountdownTimer3(FO_Product_wPage.CategoryAdapter productPageOwner, long l, long l1, FO_Product_wPage.CategoryAdapter.ProductViewHolder productViewHolder) {
        super(l, l1);
        owner = productPageOwner;
        views = productViewHolder;
    }

    /**
     * The last tick's values stay on screen.
     */
    @Override
    public void onFinish() {
    }

    /**
     * Splits the remaining time into fields. For example, 90,061,000 ms gives 1 day, 1 hour, 1
     * minute, 1 second.
     */
    @Override
    public void onTick(long l) {
        long l1 = TimeUnit.MILLISECONDS.toDays(l);
        // Days are removed first, so hours stay in 0–23. Any remainder below one second is
        // dropped.
        long l2 = l - TimeUnit.DAYS.toMillis(l1);
        long l3 = TimeUnit.MILLISECONDS.toHours(l2);
        long l4 = l2 - TimeUnit.HOURS.toMillis(l3);
        long l5 = TimeUnit.MILLISECONDS.toMinutes(l4);
        long l6 = l4 - TimeUnit.MINUTES.toMillis(l5);
        long l7 = TimeUnit.MILLISECONDS.toSeconds(l6);
        views.hoursShowText.setText(String.valueOf(l3));
        views.minsShowText.setText(String.valueOf(l5));
        views.daysShowText.setText(String.valueOf(l1));
        views.secondsShowText.setText(String.valueOf(l7));
    }
}

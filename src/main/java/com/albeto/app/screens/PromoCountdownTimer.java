/*
 * Counts down a promotion on one product row, refreshing the day, hour, minute and second fields
 * of its view holder on each tick.
 */
package com.albeto.app.screens;

import android.graphics.Paint;
import android.os.CountDownTimer;
import android.view.View;

import java.util.concurrent.TimeUnit;

class PromoCountdownTimer extends CountDownTimer {

    final FO_Product_wPage.CategoryAdapter adapter;
    final FO_Product_wPage.CategoryAdapter.ProductViewHolder views;
    final ProductDetails promo;

    PromoCountdownTimer(FO_Product_wPage.CategoryAdapter adapter,
                        long duration,
                        long interval,
                        FO_Product_wPage.CategoryAdapter.ProductViewHolder views,
                        ProductDetails promo) {
        super(duration, interval);
        this.adapter = adapter;
        this.views = views;
        this.promo = promo;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Each unit is taken off before the next is computed, so 90,061,000 ms left shows 1 day, 1
        // hour, 1 minute and 1 second.
        long days = TimeUnit.MILLISECONDS.toDays(millisUntilFinished);
        millisUntilFinished -= TimeUnit.DAYS.toMillis(days);

        long hours = TimeUnit.MILLISECONDS.toHours(millisUntilFinished);
        millisUntilFinished -= TimeUnit.HOURS.toMillis(hours);

        long minutes = TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished);
        millisUntilFinished -= TimeUnit.MINUTES.toMillis(minutes);

        long seconds = TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished);

        views.hoursText.setText(String.valueOf(hours));
        views.minsText.setText(String.valueOf(minutes));
        views.daysText.setText(String.valueOf(days));
        views.secondsText.setText(String.valueOf(seconds));

        // Every tick reapplies the strike-through on the normal price and shows the promo price;
        // OR-ing the flag keeps the text's other paint flags.
        views.priceText.setPaintFlags(views.priceText.getPaintFlags()
                | Paint.STRIKE_THRU_TEXT_FLAG);

        views.promoPriceText.setVisibility(View.VISIBLE);
        views.promoPriceText.setText(promo.getPrice());
    }

    @Override
    public void onFinish() {
        // Timer finished, no action needed
    }
}

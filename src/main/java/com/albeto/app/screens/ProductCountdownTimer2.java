/*
 * Drives a product's countdown display in a list row. Each tick splits the remaining time into
 * days, hours, minutes and seconds for the holder's text views. It also shows the promotional
 * price next to the struck-through regular price.
 */
package com.albeto.app.screens;

import android.graphics.Paint;
import android.os.CountDownTimer;
import android.view.View;

import java.util.concurrent.TimeUnit;

class ProductCountdownTimer2 extends CountDownTimer {
    final FO_Product.ProductAdapter adapter;
    final FO_Product.ProductAdapter.ProductViewHolder viewHolder;
    final ProductDetails product;

    ProductCountdownTimer2(FO_Product.ProductAdapter adapter, long countdownProgress, long tickInterval, FO_Product.ProductAdapter.ProductViewHolder targetViewHolder, ProductDetails product) {
        super(countdownProgress, tickInterval);
        this.adapter = adapter;
        this.viewHolder = targetViewHolder;
        this.product = product;
    }

    /**
     * Nothing happens at the end, so the row keeps the last tick's values and the promo styling.
     */
    public void onFinish() {
    }

    /**
     * Each unit is taken off before the next smaller one is computed. For 93,784,000 ms: 1 day
     * leaves 7,384,000, 2 hours leave 184,000, 3 minutes leave 4,000, and the result is 4 seconds.
     */
    public void onTick(long millisUntilFinished) {
        long days = TimeUnit.MILLISECONDS.toDays(millisUntilFinished);
        millisUntilFinished -= TimeUnit.DAYS.toMillis(days);
        long hours = TimeUnit.MILLISECONDS.toHours(millisUntilFinished);
        millisUntilFinished -= TimeUnit.HOURS.toMillis(hours);
        long minutes = TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished);
        millisUntilFinished -= TimeUnit.MINUTES.toMillis(minutes);
        long seconds = TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished);
        // Numbers are shown without padding, so 4 seconds appears as "4", not "04".
        this.viewHolder.hoursView.setText(String.valueOf(hours));
        this.viewHolder.minsView.setText(String.valueOf(minutes));
        this.viewHolder.daysView.setText(String.valueOf(days));
        this.viewHolder.secondsView.setText(String.valueOf(seconds));
        // The strike flag is combined with the existing flags by OR, so setting it on every tick
        // is idempotent and keeps other paint flags.
        this.viewHolder.priceView.setPaintFlags(this.viewHolder.priceView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        this.viewHolder.promoPriceView.setVisibility(View.VISIBLE);
        this.viewHolder.promoPriceView.setText(this.product.getPrice());
    }
}

package com.albeto.app.screens;

import android.graphics.Paint;
import android.os.CountDownTimer;
import android.view.View;

import java.util.concurrent.TimeUnit;

/**
 * The hours, minutes and seconds shown are remainders after whole days, never totals.
 */
class ProductCountdownTimer extends CountDownTimer {
    final FO_Product.ProductAdapter adapter;
    final FO_Product.ProductAdapter.ProductViewHolder viewHolder;
    final ProductDetails product;

    ProductCountdownTimer(FO_Product.ProductAdapter adapter, long millisInFuture, long countDownInterval, FO_Product.ProductAdapter.ProductViewHolder viewHolder, ProductDetails product) {
        super(millisInFuture, countDownInterval);
        this.adapter = adapter;
        this.viewHolder = viewHolder;
        this.product = product;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Calculate remaining time
        long days = TimeUnit.MILLISECONDS.toDays(millisUntilFinished);
        // Each unit is taken off before the next is computed: 90061000 ms gives 1 day, 1 hour, 1
        // minute and 1 second.
        millisUntilFinished -= TimeUnit.DAYS.toMillis(days);

        long hours = TimeUnit.MILLISECONDS.toHours(millisUntilFinished);
        millisUntilFinished -= TimeUnit.HOURS.toMillis(hours);

        long minutes = TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished);
        millisUntilFinished -= TimeUnit.MINUTES.toMillis(minutes);

        // Leftover milliseconds below a whole second are dropped.
        long seconds = TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished);

        // Update views in the view holder
        viewHolder.hoursView.setText(String.valueOf(hours));
        viewHolder.minsView.setText(String.valueOf(minutes));
        viewHolder.daysView.setText(String.valueOf(days));
        viewHolder.secondsView.setText(String.valueOf(seconds));

        // Set the flag for the regular price text view to strike through the text
        viewHolder.priceView.setPaintFlags(viewHolder.priceView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        // Show the promo price text view
        viewHolder.promoPriceView.setVisibility(View.VISIBLE);
        // The strike flag is OR-ed in, so repeating it each tick changes nothing. The promo text
        // is re-read from product every tick.
        viewHolder.promoPriceView.setText(product.getPrice());
    }

    @Override
    public void onFinish() {
        // Nothing to do when the countdown finishes
    }
}

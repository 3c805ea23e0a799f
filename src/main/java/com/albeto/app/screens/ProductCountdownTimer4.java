/*
 * Counts down to the end of a product promotion. On each tick it writes the remaining days, hours,
 * minutes and seconds into a product row, and shows the promotional price with the regular price
 * struck through.
 */
package com.albeto.app.screens;

import android.graphics.Paint;
import android.os.CountDownTimer;
import android.view.View;

import java.util.concurrent.TimeUnit;

class ProductCountdownTimer4 extends CountDownTimer {
	final FO_Product_wPage.CategoryAdapter adapter;
	final FO_Product_wPage.CategoryAdapter.ProductViewHolder views;
	final ProductDetails label;

	ProductCountdownTimer4(FO_Product_wPage.CategoryAdapter categoryAdapter, long millisInFuture, long countDownInterval, FO_Product_wPage.CategoryAdapter.ProductViewHolder views, ProductDetails label) {
		super(millisInFuture, countDownInterval);
		adapter = categoryAdapter;
		this.views = views;
		this.label = label;
	}

	@Override
	public void onTick(long finishedMilliseconds) {
		// Each unit is taken from what is left after removing the larger units, so each field
		// stays in its range. For example, 93,784,000 ms gives 1 day, leaving 7,384,000 ms; that
		// gives 2 hours, leaving 184,000 ms, which gives 3 minutes and 4 seconds.
		final long days = TimeUnit.MILLISECONDS.toDays(finishedMilliseconds);
		final long daysInMilli = finishedMilliseconds - TimeUnit.DAYS.toMillis(days);
		final long hours = TimeUnit.MILLISECONDS.toHours(daysInMilli);
		final long hoursInMilli = daysInMilli - TimeUnit.HOURS.toMillis(hours);
		final long minutes = TimeUnit.MILLISECONDS.toMinutes(hoursInMilli);
		final long minutesInMilli = hoursInMilli - TimeUnit.MINUTES.toMillis(minutes);
		final long seconds = TimeUnit.MILLISECONDS.toSeconds(minutesInMilli);
		views.hoursText
				.setText(String.valueOf(hours));
		views.minsText
				.setText(String.valueOf(minutes));
		views.daysText
				.setText(String.valueOf(days));
		views.secondsText
				.setText(String.valueOf(seconds));

		// OR-ing keeps the existing paint flags, and repeating it on every tick gives the same
		// result.
		views.priceText.setPaintFlags(views.priceText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		views.promoPriceText.setVisibility(View.VISIBLE);
		views.promoPriceText.setText(label.getPrice());
	}

	@Override
	public void onFinish() {

	}
}

/*
 * Converts a star rating to a whole-number score and passes it to the adapter's updateRating,
 * together with the rated item's name, its id and the bound position.
 */
package com.albeto.app.screens;

import android.widget.RatingBar;

class RatingChangeListener implements RatingBar.OnRatingBarChangeListener{
    final Dashboard_BookingHotel_Write_Review.RatingAdapter adapter;
    final Dashboard_BookingHotel_Write_Review.RatingAdapter.RatingViewHolder holder;
    final Dashboard_BookingHotel_Write_Review.RatingItem item;
    final int position;

    RatingChangeListener(Dashboard_BookingHotel_Write_Review.RatingAdapter adapter, Dashboard_BookingHotel_Write_Review.RatingAdapter.RatingViewHolder holder, Dashboard_BookingHotel_Write_Review.RatingItem item, int position){
        this.adapter = adapter;
        this.holder = holder;
        this.item = item;
        this.position = position;
    }
    @Override
    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        // The rating is read from the holder's bar, not from the callback argument, then
        // multiplied by 20 and rounded: 3.5 stars give 70 and 5 stars give 100.
        int iRating = Math.round(holder.ratingBar.getRating() * 20);
        adapter.updateRating(item.getName(),item.getId(),iRating+"",position);
    }

}

/*
 * Turns a star rating change on a review row into a score of 20 per star. The score is sent to the
 * adapter with the row's name, id and position.
 */
package com.albeto.app.screens;

import android.widget.RatingBar;

class RatingChangeListener2 implements RatingBar.OnRatingBarChangeListener {
    final int position;
    final Travel_Write_Review.RatingAdapter.RatingViewHolder holder;
    final Travel_Write_Review.RatingItem review;
    final Travel_Write_Review.RatingAdapter owner;

    RatingChangeListener2(Travel_Write_Review.RatingAdapter owner, Travel_Write_Review.RatingAdapter.RatingViewHolder holder, Travel_Write_Review.RatingItem review, int pos) {
        this.owner = owner;
        this.holder = holder;
        this.review = review;
        this.position = pos;
    }

    @Override
    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        // Reads the rating from the holder's bar, not from the argument, then scales it by 20 and
        // rounds. For example, 3.5 stars gives 70 and 5 stars gives 100. The fromUser flag is not
        // checked.
        int ratingValue = Math.round(holder.ratingBar.getRating() * 20);
        owner.updateRating(review.getName(), review.getId(), ratingValue + "", position);
    }
}

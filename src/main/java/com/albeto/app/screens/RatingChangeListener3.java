/*
 * Copies a review item's star rating into its order item whenever the rating bar changes, storing
 * the rounded value through setStock.
 */
package com.albeto.app.screens;

import android.widget.RatingBar;

class RatingChangeListener3 implements RatingBar.OnRatingBarChangeListener {
    final EC_OrderDetails_Review.ReviewItemAdapter.ReviewItemViewHolder holder;
    final OrderItem item;
    final EC_OrderDetails_Review.ReviewItemAdapter adapter;


    RatingChangeListener3(EC_OrderDetails_Review.ReviewItemAdapter adapter,
        EC_OrderDetails_Review.ReviewItemAdapter.ReviewItemViewHolder holder,
        OrderItem item) {
        super();

        this.adapter = adapter;
        this.holder = holder;
        this.item = item;
    }


    @Override
    public void onRatingChanged(RatingBar ratingBar, float rating,
        boolean fromUser) {
        // Reads the holder's bar rather than the rating argument and rounds half up, e.g. 3.5
        // stars becomes 4 and 3.4 becomes 3.
        int k = Math.round(this.holder.ratingBar.getRating());
        System.out.println(" gjfgfjkghkfgfd " + k);
        this.item.setStock(k);
    }
}

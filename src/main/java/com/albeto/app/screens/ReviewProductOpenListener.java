/*
 * Opens the product details screen for a review row when clicked. If the record has items, the
 * row's product layout is made visible and EC_Product_Details is started through the review
 * screen. An empty item list makes the click do nothing.
 */
package com.albeto.app.screens;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class ReviewProductOpenListener implements View.OnClickListener {
    final EC_MyReview.ReviewAdapter adapter;
    final ItemRecord record;
    final EC_MyReview.ReviewAdapter.ReviewItemHolder itemHolder;

    ReviewProductOpenListener(
            EC_MyReview.ReviewAdapter adapter,
            ItemRecord record,
            EC_MyReview.ReviewAdapter.ReviewItemHolder itemHolder) {
        this.adapter = adapter;
        this.record = record;
        this.itemHolder = itemHolder;
    }

    @Override
    public void onClick(View clicked) {
        if (record.getItems().size() > 0) {
            itemHolder.productLayout.setVisibility(View.VISIBLE);
            // Only the first item is opened.
            ProductModel listing = record.getItems().get(0);
            Intent it = new Intent(adapter.context, EC_Product_Details.class);
            Bundle b = new Bundle();
            // The product_id extra is filled from getProductId.
            b.putString("product_id", listing.getProductId());
            it.putExtras(b);
            // The activity is started from adapter.myReview; adapter.context is used only to build
            // the intent.
            adapter.myReview.startActivity(it);
        }
    }
}

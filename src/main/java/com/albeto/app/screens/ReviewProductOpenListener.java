package com.albeto.app.screens;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * Opens product details from a review row.
 */
class ReviewProductOpenListener implements View.OnClickListener {
    final EC_MyReview.ReviewAdapter adapter;
    final ItemRecord dataList;
    final EC_MyReview.ReviewAdapter.ReviewItemHolder itemHolder;

    ReviewProductOpenListener(
            EC_MyReview.ReviewAdapter adapter,
            ItemRecord dataList,
            EC_MyReview.ReviewAdapter.ReviewItemHolder itemHolder) {
        this.adapter = adapter;
        this.dataList = dataList;
        this.itemHolder = itemHolder;
    }

    @Override
    public void onClick(View clicked) {
        // An empty item list makes the click do nothing.
        if (dataList.getItems().size() > 0) {
            itemHolder.productLayout.setVisibility(View.VISIBLE);
            // Only the first item is opened.
            ProductModel listing = dataList.getItems().get(0);
            Intent it = new Intent(adapter.context, EC_Product_Details.class);
            Bundle b = new Bundle();
            // The product_id extra is filled from getProductName2.
            b.putString("product_id", listing.getProductName2());
            it.putExtras(b);
            adapter.myReview.startActivity(it);
        }
    }
}

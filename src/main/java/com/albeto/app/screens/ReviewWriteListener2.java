/*
 * Opens the review writing screen from an order list row.
 */
package com.albeto.app.screens;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class ReviewWriteListener2 implements View.OnClickListener {
    final OrderListFragment.OrderAdapter adapter;

    ReviewWriteListener2(OrderListFragment.OrderAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.fragment.getActivity(), Travel_Write_Review.class);
        Bundle b = new Bundle();
        // The extras are fixed values, so every row opens the same review target.
        b.putString("PID", "37085");
        b.putInt("SEARCH_INT", 1);
        b.putString("POST_TYPE", "parent");
        intent.putExtras(b);
        // Started through the fragment, not the activity.
        adapter.fragment.startActivity(intent);
    }
}

/*
 * Opens Travel_Write_Review from an order row of InfoFragment's adapter with a fixed set of
 * extras.
 */
package com.albeto.app.screens;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class WriteReviewClickListener2 implements View.OnClickListener {
    private final InfoFragment.OrderAdapter adapter;

    WriteReviewClickListener2(InfoFragment.OrderAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {

        Intent more = new Intent(adapter.fragment.getActivity(), Travel_Write_Review.class);

        Bundle bundle = new Bundle();
        // PID and SEARCH_INT are constants rather than values from the tapped order, so every row
        // opens the review screen with the same values.
        bundle.putString("PID", "37085"); //Product ID
        bundle.putInt("SEARCH_INT", 1); //PAGE ID
        // POST_TYPE is always "parent".
        bundle.putString("POST_TYPE", "parent");

        more.putExtras(bundle);

        adapter.fragment.startActivity(more);
    }
}

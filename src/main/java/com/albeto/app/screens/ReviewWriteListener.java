/*
 * Opens the review writing screen from the rewards list with fixed extras: post id "37085",
 * SEARCH_INT 1 and POST_TYPE "parent", whichever row was clicked.
 */
package com.albeto.app.screens;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * Opens Travel_Write_Review for a fixed post id.
 */
final class ReviewWriteListener implements View.OnClickListener {
    final ReviewFragment.RewardsAdapter adapter;

    ReviewWriteListener(ReviewFragment.RewardsAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        // The fragment's activity serves as the context, so the fragment must be attached when the
        // click arrives.
        Intent intent = new Intent(adapter.fragment.getActivity(), Travel_Write_Review.class);
        Bundle bundle = new Bundle();
        bundle.putString("PID", "37085");
        bundle.putInt("SEARCH_INT", 1);
        bundle.putString("POST_TYPE", "parent");
        intent.putExtras(bundle);
        adapter.fragment.startActivity(intent);
    }
}

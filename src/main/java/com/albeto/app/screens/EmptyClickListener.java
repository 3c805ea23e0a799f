package com.albeto.app.screens;

import android.view.View;

class EmptyClickListener implements View.OnClickListener {
    final EC_OrderDetails_Review.ReviewItemAdapter holder;

    EmptyClickListener(EC_OrderDetails_Review.ReviewItemAdapter holder) {
        this.holder = holder;
    }

    /**
     * Clicks are accepted and ignored. Nothing changes.
     */
    @Override
    public void onClick(View v) {

    }

}

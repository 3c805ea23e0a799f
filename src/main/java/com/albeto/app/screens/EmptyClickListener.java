/*
 * Click handler with an empty body. Attaching it makes a view clickable while the click itself has
 * no effect.
 */
package com.albeto.app.screens;

import android.view.View;

class EmptyClickListener implements View.OnClickListener {
    final EC_OrderDetails_Review.ReviewItemAdapter adapter;

    EmptyClickListener(EC_OrderDetails_Review.ReviewItemAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {

    }

}

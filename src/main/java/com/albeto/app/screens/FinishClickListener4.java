/*
 * Click handler that calls finish on the product-detail activity it was given, whichever view was
 * clicked.
 */
package com.albeto.app.screens;

import android.view.View;

class FinishClickListener4 implements View.OnClickListener {
    final FO_Product_Detail activity;

    FinishClickListener4(FO_Product_Detail activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {

        activity.finish();
    }
}

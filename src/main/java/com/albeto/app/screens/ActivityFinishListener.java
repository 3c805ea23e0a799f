/*
 * Click handler that closes the product details screen it was built with by calling finish on it.
 */
package com.albeto.app.screens;

import android.view.View;

class ActivityFinishListener implements View.OnClickListener {
    final EC_Product_Details activity;
    ActivityFinishListener(EC_Product_Details ec_Product_Details) {
        this.activity = ec_Product_Details;
    }

    public void onClick(View view) {
        activity.finish();
    }
}

/*
 * Click handler that finishes the product-by-type screen it holds.
 */
package com.albeto.app.screens;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final EC_Product_ByTypeV2 activity;
    BackClickListener(EC_Product_ByTypeV2 activity) {
        this.activity = activity;
    }
    public void onClick(View view) {
        activity.finish();
    }
}

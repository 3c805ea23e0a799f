package com.albeto.app.screens;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final EC_Product_ByTypeV2 activity;
    BackClickListener(EC_Product_ByTypeV2 ec_Product_ByTypeV2) {
        this.activity = ec_Product_ByTypeV2;
    }
    public void onClick(View view) {
        // Closes the product screen.
        activity.finish();
    }
}

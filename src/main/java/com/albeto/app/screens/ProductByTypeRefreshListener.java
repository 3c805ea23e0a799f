package com.albeto.app.screens;

import android.view.View;

class ProductByTypeRefreshListener implements View.OnClickListener {
    final EC_Product_ByTypeV2 activity;
    ProductByTypeRefreshListener(EC_Product_ByTypeV2 activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        // This click opens the sort dialog. Nothing is reloaded here.
        activity.showSortDialog();
    }
}

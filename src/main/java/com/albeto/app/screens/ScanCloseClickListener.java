/*
 * Finishes the order scan activity when its close view is clicked.
 */
package com.albeto.app.screens;

import android.view.View;

class ScanCloseClickListener implements View.OnClickListener {
    final EC_OrderDetails_Scan activity;
    ScanCloseClickListener(EC_OrderDetails_Scan activity){
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        activity.finish();
    }
}

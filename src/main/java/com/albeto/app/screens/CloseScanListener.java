/*
 * Close button handler that finishes the Plan_Scan activity it belongs to.
 */
package com.albeto.app.screens;

import android.view.View;

class CloseScanListener implements View.OnClickListener {
    final Plan_Scan scan;

    CloseScanListener(Plan_Scan planScan) {
        this.scan =planScan;
    }

    @Override
    public void onClick(View v) {
        this.scan.finish();
    }
}

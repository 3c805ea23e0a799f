/*
 * Turns the given layout into a bitmap through the view drawing cache and hands that bitmap to the
 * dashboard's shareQrImage.
 */
package com.albeto.app.screens;

import android.view.View;
import android.widget.RelativeLayout;

class DashboardCaptureClickListener implements View.OnClickListener {
    final RelativeLayout captureLayout;
    final Dashboard dashboard;

    DashboardCaptureClickListener(Dashboard dDashboard, RelativeLayout capLayout) {
        dashboard=dDashboard;
        captureLayout = capLayout;
    }

    @Override
    public void onClick(View v) {
        // The cache has to be enabled and built before getDrawingCache() returns a bitmap of the
        // layout's current contents.
        captureLayout.setDrawingCacheEnabled(true);
        captureLayout.buildDrawingCache();
        dashboard.shareQrImage(captureLayout.getDrawingCache());
    }
}

/*
 * Captures a layout as a bitmap and hands it to the agent details screen for sharing.
 */
package com.albeto.app.screens;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.RelativeLayout;

class ScreenshotShareListener implements View.OnClickListener {
    final Referral_Agent_Details details;
    final RelativeLayout layout;

    ScreenshotShareListener(Referral_Agent_Details agentDetails, RelativeLayout shareLayout) {
        details = agentDetails;
        layout = shareLayout;
    }

    @Override
    public void onClick(View view) {
        // The cache must be enabled and built before getDrawingCache returns the current
        // rendering.
        layout.setDrawingCacheEnabled(true);
        layout.buildDrawingCache();
        Bitmap bm = layout.getDrawingCache();
        details.shareQrImage(bm);
    }
}

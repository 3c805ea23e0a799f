/*
 * Saves the current drawing of a dashboard layout as an image through DashboardV2.saveQr, and
 * shows a short toast if saving fails.
 */
package com.albeto.app.screens;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

class DrawingCaptureClickListener implements View.OnClickListener {
    final DashboardV2 dashboard;
    final RelativeLayout drawingLayer;

    DrawingCaptureClickListener(DashboardV2 dashboard, RelativeLayout relativeLayout) {
        this.dashboard = dashboard;
        this.drawingLayer = relativeLayout;
    }

    @Override 
    public void onClick(View view) {
        // The cache must be enabled and built before getDrawingCache returns a bitmap of the
        // layout's current look. It stays enabled after the save.
        this.drawingLayer.setDrawingCacheEnabled(true);
        this.drawingLayer.buildDrawingCache();
        Bitmap captureBitmap = this.drawingLayer.getDrawingCache();
        try {
            this.dashboard.saveQr(captureBitmap);
        } catch (java.io.IOException e) {
            e.printStackTrace();
            // The toast is the only feedback on failure, and no retry is made.
            Toast.makeText(view.getContext(), "Could not save the image", Toast.LENGTH_SHORT).show();
        }
    }
}

/*
 * Saves the dashboard's referral QR area as an image when a button is pressed. On Android M and
 * later, it first checks write-external-storage permission; if that is missing, it requests it
 * with code 112 and saves nothing on this click. Older versions save directly. The image comes
 * from the layout's drawing cache; referralQrBitmap only has to be non-null for a save to happen.
 */
package com.albeto.app.screens;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Build;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import java.io.IOException;

class DashboardSaveImageListener implements View.OnClickListener {
    final Dashboard dashboard;
    final RelativeLayout layout;

    DashboardSaveImageListener(Dashboard dashboard, RelativeLayout layout) {
        this.dashboard = dashboard;
        this.layout = layout;
    }

    @Override
    public void onClick(View view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            {
                String[] PERMISSIONS = {android.Manifest.permission.WRITE_EXTERNAL_STORAGE};
                if (!Dashboard.hasPermissions(dashboard.activityContext, PERMISSIONS)) {
                    // activityContext must be an Activity here, because the permission request is
                    // made through it after a cast.
                    ActivityCompat.requestPermissions((Activity) dashboard.activityContext, PERMISSIONS, 112);
                } else {
                    try {

                        if (dashboard.referralQrBitmap != null) {
                            // Enabling and building the drawing cache captures the layout as it is
                            // currently drawn, and saveQrToStorage receives that bitmap.
                            layout.setDrawingCacheEnabled(true);
                            layout.buildDrawingCache();
                            Bitmap getBitmap = layout.getDrawingCache();
                            dashboard.saveQrToStorage(getBitmap);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        Toast.makeText(dashboard.activityContext, "Could not save image", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        } else {
            try {

                if (dashboard.referralQrBitmap != null) {
                    layout.setDrawingCacheEnabled(true);
                    layout.buildDrawingCache();
                    Bitmap getBitmap = layout.getDrawingCache();
                    dashboard.saveQrToStorage(getBitmap);
                }
            } catch (IOException e) {
                e.printStackTrace();
                Toast.makeText(dashboard.activityContext, "Could not save image", Toast.LENGTH_SHORT).show();
            }
        }
    }
}

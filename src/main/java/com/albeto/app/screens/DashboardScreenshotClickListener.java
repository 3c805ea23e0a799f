/*
 * Saves the referral QR area of the dashboard as an image when clicked. On Android 6.0 and later
 * it first checks storage write permission. If the permission is missing it asks for it and saves
 * nothing on this click. Once the permission is there, or on older versions, it renders the given
 * layout through its drawing cache and passes that bitmap to the dashboard's save routine. Save
 * failures are reported with a toast.
 */
package com.albeto.app.screens;

import android.Manifest;
import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import java.io.IOException;

class DashboardScreenshotClickListener implements View.OnClickListener {
    final DashboardV2 dashboard;
    final RelativeLayout relativeLayout;

    DashboardScreenshotClickListener(DashboardV2 dashboard, RelativeLayout relativeLayout) {
        this.dashboard = dashboard;
        this.relativeLayout = relativeLayout;
    }

    @Override
    public void onClick(View view) {
        // Runtime permissions exist from Android 6.0 (M) on. Below that the branch at the bottom
        // saves straight away.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
            if (!DashboardV2.hasPermissions(this.dashboard.context, PERMISSIONS)) {
                // Request code 112. The cast requires the dashboard context to be an Activity, or
                // a ClassCastException is thrown.
                ActivityCompat.requestPermissions((Activity) this.dashboard.context, PERMISSIONS, 112);
            } else {
                try {
                    // Nothing happens, and no message is shown, until a referral QR bitmap exists.
                    if (this.dashboard.referralQrBitmap != null) {
                        // What gets saved is the whole layout as drawn, not the QR bitmap alone.
                        // The drawing cache is left enabled afterwards.
                        this.relativeLayout.setDrawingCacheEnabled(true);
                        this.relativeLayout.buildDrawingCache();
                        this.dashboard.saveQr(this.relativeLayout.getDrawingCache());
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    Toast.makeText(this.dashboard.context, "Could not save the QR", Toast.LENGTH_LONG).show();
                }
            }
        } else {
            // Same steps as the granted branch above, for versions with no runtime permission
            // check.
            try {
                if (this.dashboard.referralQrBitmap != null) {
                    this.relativeLayout.setDrawingCacheEnabled(true);
                    this.relativeLayout.buildDrawingCache();
                    this.dashboard.saveQr(this.relativeLayout.getDrawingCache());
                }
            } catch (IOException e2) {
                e2.printStackTrace();
                Toast.makeText(this.dashboard.context, "Could not save the QR", Toast.LENGTH_LONG).show();
            }
        }
    }
}

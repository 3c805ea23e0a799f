/*
 * Click handler on the referral agent screen that saves the rendered share layout as an image. On
 * Android 6.0 and later it first checks the write-storage permission through
 * Referral_Agent_Details.checkPermissions and requests it with code 112 if missing, leaving the
 * save for a later tap. On older versions it saves straight away. The save runs only once
 * details.qrBitmap exists, but the image written is a snapshot of shareLayout rather than qrBitmap
 * itself.
 */
package com.albeto.app.screens;

import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Build;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import java.io.IOException;

class ShareLayoutClickListener implements View.OnClickListener {
    final Referral_Agent_Details details;
    final RelativeLayout shareLayout;

    ShareLayoutClickListener(Referral_Agent_Details referralAgentDetails, RelativeLayout relativeLayout) {

        details = referralAgentDetails;
        shareLayout = relativeLayout;
    }

    public void onClick(View view) {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
            if (!Referral_Agent_Details.checkPermissions(details.activityContext, permissions)) {
                // The result of this request arrives in the activity's permission callback with
                // request code 112; this tap saves nothing.
                ActivityCompat.requestPermissions((Activity) details.activityContext, permissions, 112);
            } else {
                try {
                    if (details.qrBitmap != null) {
                        // The drawing cache is enabled and built first so that getDrawingCache
                        // returns a bitmap of the layout as it currently looks.
                        shareLayout.setDrawingCacheEnabled(true);
                        shareLayout.buildDrawingCache();
                        Bitmap qrBitmap = shareLayout.getDrawingCache();
                        details.saveQrToFile(qrBitmap);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    Toast.makeText(details.activityContext, "Could not save the QR image", Toast.LENGTH_SHORT).show();
                }
            }
        }
        else{
            // Below API 23 storage permission is granted at install time, so the same save runs
            // without a check.
            try {
                if (details.qrBitmap != null) {
                    shareLayout.setDrawingCacheEnabled(true);
                    shareLayout.buildDrawingCache();
                    Bitmap qrBitmap = shareLayout.getDrawingCache();
                    details.saveQrToFile(qrBitmap);
                }
            } catch (IOException e) {
                e.printStackTrace();
                Toast.makeText(details.activityContext, "Could not save the QR image", Toast.LENGTH_SHORT).show();
            }
        }
    }
}

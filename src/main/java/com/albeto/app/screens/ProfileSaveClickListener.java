/*
 * Save button of the user profile screen that writes a snapshot of the given layout to storage
 * through the activity, but only once a QR bitmap exists. On Android 6.0 and later it first checks
 * the write-external-storage permission. If that permission is missing, it requests it with code
 * 112 and stops, so that tap saves nothing. Older versions skip the check because permissions are
 * granted at install.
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

class ProfileSaveClickListener implements View.OnClickListener {
    final UserProfile_Activity activity;
    final RelativeLayout layout;

    ProfileSaveClickListener(UserProfile_Activity activity, RelativeLayout layout) {
        this.activity = activity;
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String[] PERMISSIONS = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
            if (!UserProfile_Activity.hasPermissions(this.activity.context, PERMISSIONS)) {
                // The context is cast to Activity, so the profile screen's context must be an
                // Activity for the request to work.
                ActivityCompat.requestPermissions((Activity) this.activity.context, PERMISSIONS, 112);
                return;
            }
            try {
                // qrBitmap only decides whether to save. The image written is the layout's drawing
                // cache, not qrBitmap itself.
                if (this.activity.qrBitmap != null) {
                    // Snapshot the layout and save it
                    this.layout.setDrawingCacheEnabled(true);
                    // buildDrawingCache renders the layout as it looks at tap time, and that
                    // render is what getDrawingCache hands to the save.
                    this.layout.buildDrawingCache();
                    this.activity.saveQrToStorage(this.layout.getDrawingCache());
                    return;
                }
                return;
            } catch (IOException e) {
                e.printStackTrace();
                Toast.makeText(this.activity.context, "Could not save image", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        // Below API 23 the same save runs directly, without a permission check.
        try {
            if (this.activity.qrBitmap != null) {
                this.layout.setDrawingCacheEnabled(true);
                this.layout.buildDrawingCache();
                this.activity.saveQrToStorage(this.layout.getDrawingCache());
            }
        } catch (IOException e2) {
            e2.printStackTrace();
            Toast.makeText(this.activity.context, "Could not save image", Toast.LENGTH_SHORT).show();
        }
    }
}

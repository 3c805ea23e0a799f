/*
 * Saves a coupon QR bitmap to storage on tap. On Android 6.0 and later it first makes sure the
 * write storage permission is held. If saving throws an IOException, it shows a short toast.
 */
package com.albeto.app.screens;

import android.Manifest;
import android.graphics.Bitmap;
import android.os.Build;
import android.view.View;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import java.io.IOException;

class SaveBitmapClickListener implements View.OnClickListener {
    final Coupon_Staff_Activity activity;
    final Bitmap bitmap;


    SaveBitmapClickListener(Coupon_Staff_Activity activity,
        Bitmap bitmap) {
        super();

        this.activity = activity;
        this.bitmap = bitmap;
    }


    @Override
    public void onClick(View v) {
        // From API 23 the storage permission is granted at run time, so it is checked before each
        // save.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String[] PERMISSIONS = {
                Manifest.permission.WRITE_EXTERNAL_STORAGE };
            if (!Coupon_Staff_Activity.hasPermissions(this.activity,
                PERMISSIONS)) {
                // If the permission is not held, this tap only requests it with code 112 and saves
                // nothing; the result goes to the activity's permission callback.
                ActivityCompat.requestPermissions(this.activity, PERMISSIONS, 112);
            } else {
                try {
                    this.activity.saveQrToStorage(bitmap);
                } catch (IOException e1) {
                    e1.printStackTrace();
                    Toast.makeText(this.activity, "Could not save the image", Toast.LENGTH_SHORT).show();
                }
            }
        } else {
            // Below API 23 the permission is granted at install, so the save runs directly.
            try {
                this.activity.saveQrToStorage(bitmap);
            } catch (IOException e) {
                e.printStackTrace();
                Toast.makeText(this.activity, "Could not save the image", Toast.LENGTH_SHORT).show();
            }
        }
    }
}

/*
 * Click handler that saves an image of the referral layout when qrBitmap has been set. On Android
 * 6.0 and above it first checks write-storage permission; if that is missing it only requests it
 * with code 112, and the click ends without saving. Below 6.0 it saves straight away. The image
 * comes from the layout's drawing cache and is handed to saveQrImage, and an IOException from that
 * ends in a short toast.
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

class ReferralShareListener implements View.OnClickListener{
    final Referral_Details referral;
    final RelativeLayout layout;
     ReferralShareListener(Referral_Details referral,RelativeLayout layout){
        this.referral=referral;
        this.layout=layout;
    }
    @Override
    public void onClick(View v) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

            if (!Referral_Details.hasPermissions(referral.context, PERMISSIONS)) {
                // The context is cast to Activity for the request, so referral.context must be an
                // Activity or this throws.
                ActivityCompat.requestPermissions((Activity) referral.context, PERMISSIONS, 112);
            } else {
                try {

                    // Nothing is saved while qrBitmap is null.
                    if(referral.qrBitmap != null)
                    {
                        // The cache is enabled and built first, so getDrawingCache returns a
                        // bitmap of the layout as currently drawn.
                        layout.setDrawingCacheEnabled(true);
                        layout.buildDrawingCache();
                        Bitmap full = layout.getDrawingCache();
                        referral.saveQrImage(full);
                    }
                } catch (IOException e) {
                    // A failed save is logged and reported to the user.
                    e.printStackTrace();
                    Toast.makeText(referral.context, "Could not save image", Toast.LENGTH_SHORT).show();
                }
            }
        } else {


            // Before Android 6.0 storage permission is granted at install time, so no runtime
            // check is made here.
            try {
                if (referral.qrBitmap != null) {
                    layout.setDrawingCacheEnabled(true);
                    layout.buildDrawingCache();
                    Bitmap full = layout.getDrawingCache();
                    referral.saveQrImage(full);
                }
            } catch (IOException e) {
                e.printStackTrace();
                Toast.makeText(referral.context, "Could not save image", Toast.LENGTH_SHORT).show();
            }


        }

    }
}

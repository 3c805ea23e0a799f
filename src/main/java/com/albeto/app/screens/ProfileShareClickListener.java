/*
 * Shares the profile's QR area as an image. The layout's drawing cache is enabled and built, and
 * the bitmap of the layout as currently drawn goes to UserProfile_Activity.shareQrImage.
 */
package com.albeto.app.screens;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.RelativeLayout;

class ProfileShareClickListener implements View.OnClickListener {
    final RelativeLayout layout;
    final UserProfile_Activity activity;

    ProfileShareClickListener(UserProfile_Activity activity, RelativeLayout layout) {
        this.activity = activity;
        this.layout = layout;
    }

    @Override
    public void onClick(View view) {
        layout.setDrawingCacheEnabled(true);
        layout.buildDrawingCache();
        Bitmap getBitmap = layout.getDrawingCache();
        activity.shareQrImage(getBitmap);
    }
}

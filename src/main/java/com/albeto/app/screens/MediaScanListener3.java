package com.albeto.app.screens;

import android.media.MediaScannerConnection;
import android.net.Uri;

/**
 * Called when the gallery has scanned the saved QR image; nothing more is needed.
 */
class MediaScanListener3 implements MediaScannerConnection.OnScanCompletedListener {
    final Coupon_Staff_Activity activity;

    MediaScanListener3(Coupon_Staff_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
    }
}

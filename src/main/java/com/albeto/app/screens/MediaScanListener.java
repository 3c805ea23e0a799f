package com.albeto.app.screens;

import android.media.MediaScannerConnection;
import android.net.Uri;

/**
 * Scan callback for the QR image saved by UserProfile_Activity.saveQrToStorage. The scan only
 * makes the file visible to gallery apps, so nothing follows it.
 */
class MediaScanListener implements MediaScannerConnection.OnScanCompletedListener {
    final UserProfile_Activity activity;

    MediaScanListener(UserProfile_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
    }
}

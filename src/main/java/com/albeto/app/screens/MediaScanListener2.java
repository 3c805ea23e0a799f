package com.albeto.app.screens;

import android.media.MediaScannerConnection;
import android.net.Uri;

/**
 * Scan callback for the QR image saved by Dashboard.saveQrToStorage. The scan only makes the
 * file visible to gallery apps, so nothing follows it.
 */
class MediaScanListener2 implements MediaScannerConnection.OnScanCompletedListener {
    final Dashboard dashboard;

    MediaScanListener2(Dashboard dashboard) {
        this.dashboard = dashboard;
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
    }
}

package com.albeto.app.screens;

import android.Manifest;
import android.content.pm.PackageManager;
import android.view.View;

import androidx.core.app.ActivityCompat;

import androidx.core.content.ContextCompat;

class QrScanClickListener implements View.OnClickListener {
    final Register_Activity activity;
    QrScanClickListener(Register_Activity registerActivity) {
        this.activity = registerActivity;
    }
    public void onClick(View view) {
        // A denial asks for the camera permission with request code 100. The scanner does
        // not open from this click in that case.
        if (ContextCompat.checkSelfPermission(this.activity.context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_DENIED) {
            ActivityCompat.requestPermissions(this.activity, new String[]{Manifest.permission.CAMERA}, 100);
        } else {
            this.activity.showQrScanner();
        }
    }
}

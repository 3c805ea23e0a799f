/*
 * Handles picking a login method in a dialog: it records the chosen type on the login page, closes
 * the dialog, and either asks for camera permission or opens the QR scanner.
 */
package com.albeto.app.screens;

import android.Manifest;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.view.View;

import androidx.core.app.ActivityCompat;

import androidx.core.content.ContextCompat;

class CameraPermissionClickListener3 implements View.OnClickListener {
    final LoginPage loginPage;
    final String loginType;
    final Dialog dialog;

    CameraPermissionClickListener3(LoginPage loginPage, String loginType, Dialog dialog) {
        this.loginPage = loginPage;
        this.loginType = loginType;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // The type is stored before the permission branch, so it is already set on the page
        // whichever branch runs.
        this.loginPage.loginType = this.loginType;
        this.dialog.dismiss();
        if (ContextCompat.checkSelfPermission(this.loginPage.baseContext, Manifest.permission.CAMERA) == PackageManager.PERMISSION_DENIED) {
            // Request code 100. In this branch the scanner is not opened by this click.
            ActivityCompat.requestPermissions(this.loginPage, new String[]{Manifest.permission.CAMERA}, 100);
        } else {
            this.loginPage.showQrScanner();
        }
    }
}

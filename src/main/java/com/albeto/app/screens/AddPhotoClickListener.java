/*
 * Opens the Pix image picker from the review screen. On Android 6.0 and later it first asks for
 * read-storage permission if that permission is not yet granted.
 */
package com.albeto.app.screens;

import android.os.Build;
import android.view.View;

import com.fxn.pix.Pix;

class AddPhotoClickListener implements View.OnClickListener {
    final Travel_Write_Review screen;

    AddPhotoClickListener(Travel_Write_Review screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!PermissionUtils.hasReadStoragePermission(this.screen)) {
                // Without the permission, this tap does not open the picker; the permission
                // request goes out with code 4000.
                PermissionUtils.requestReadStoragePermission(this.screen, 4000);
                return;
            }
            Pix.start(this.screen, 1, 3);
        } else {
            Pix.start(this.screen, 1, 3);
        }
    }
}

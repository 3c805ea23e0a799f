/*
 * Opens the Pix image picker for the review screen. On Android 6.0 and above it first requests
 * read storage permission if that is missing.
 */
package com.albeto.app.screens;

import android.os.Build;
import android.view.View;

import com.fxn.pix.Pix;

class ReviewPhotoPickListener implements View.OnClickListener {

    final Travel_Write_Review review;

    ReviewPhotoPickListener(Travel_Write_Review review) {
        this.review = review;
    }

    @Override
    public void onClick(View view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!PermissionUtils.hasReadStoragePermission(review)) {
                // When permission is missing, only the request is made; the picker is not started
                // on this click.
                PermissionUtils.requestReadStoragePermission(review, 4000);
            } else {
                Pix.start(review, 1, 3);
            }
        } else {
            Pix.start(review, 1, 3);
        }
    }
}

/*
 * Opens the general scan page from the home screen, asking for camera permission first if it is
 * denied. With permission held, it starts Scan_Page_General with an empty "company_id" extra and
 * finishes the home activity, which drops the home screen from the back stack.
 */
package com.albeto.app.screens;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

class CameraScanClickListener2 implements View.OnClickListener{
    final Home_C3 home;
    CameraScanClickListener2(Home_C3 home)
    {
        this.home = home;
    }
    @Override
    public void onClick(View v) {
        int cameraPermission = ContextCompat.checkSelfPermission(home.context,
                Manifest.permission.CAMERA);

        // When permission is denied, this click only requests it; the result returns to the home
        // activity under request code 100.
        if (cameraPermission == PackageManager.PERMISSION_DENIED) {
            ActivityCompat.requestPermissions(home, new String[]{Manifest.permission.CAMERA},
                    100);
        } else {
            Intent intent = new Intent(home.context, Scan_Page_General.class);
            Bundle bundle = new Bundle();
            bundle.putString("company_id", "");
            intent.putExtras(bundle);
            home.startActivity(intent);
            home.finish();
        }

    }
}

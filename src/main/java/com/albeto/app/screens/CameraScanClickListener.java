/*
 * Handles a tap on the scan button of Home_C3. It first makes sure camera permission is held. It
 * then routes by login status and the stored role to a staff QR task, the general scan page or a
 * login prompt.
 */
package com.albeto.app.screens;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import android.content.Context;

class CameraScanClickListener implements View.OnClickListener {
    final Home_C3 home;

    CameraScanClickListener(Home_C3 home) {
        this.home = home;
    }

    @Override
    public void onClick(View v) {
        // Without camera access this tap only requests it, with request
        // code 100, and goes no further.
        if (ContextCompat.checkSelfPermission(home.context,
                Manifest.permission.CAMERA) == PackageManager.PERMISSION_DENIED) {
            ActivityCompat.requestPermissions(home,
                    new String[]{Manifest.permission.CAMERA}, 100);
        } else {
            // Only a loginStatus of "1" goes on to scanning; any other value asks the user to log
            // in.
            if (home.loginStatus.equals("1")) {
                SharedPreferences spref = home.getSharedPreferences("LoginItemUser", Context.MODE_PRIVATE);
                // A missing role reads as the string "null", which is not "staff", so such users
                // reach the general scan page.
                String userRole = spref.getString("role", "null");
                if (userRole.equals("staff") && home.loginStatus.equals("1")) {
                    home.new StaffQrTask("QR").execute();
                } else {
                    // Users who are not staff open Scan_Page_General, with a company_id extra
                    // added to the bundle.
                    Intent intent2scan = new Intent(home.context,
                            Scan_Page_General.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("company_id", "");
                    intent2scan.putExtras(bundle);
                    home.startActivity(intent2scan);
                }
            } else {
                home.promptLogin();
            }
        }
    }
}

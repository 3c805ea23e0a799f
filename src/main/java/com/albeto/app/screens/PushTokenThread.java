/*
 * Background thread that requests a push token for the splash screen's app and only logs whether
 * the request worked.
 */
package com.albeto.app.screens;

import android.text.TextUtils;
import android.util.Log;

import com.huawei.agconnect.config.AGConnectServicesConfig;

import com.huawei.hms.aaid.HmsInstanceId;

class PushTokenThread extends Thread {
    final Splashscreen splashscreen;

    PushTokenThread(Splashscreen splashscreen) {
        this.splashscreen =splashscreen;
    }

    @Override
    public void run() {
        try {
            // The app id is read from the AGConnect config under "client/app_id" and used with the
            // "HCM" scope.
            String appId = AGConnectServicesConfig.fromContext(this.splashscreen).getString("client/app_id");
            String token = HmsInstanceId.getInstance(this.splashscreen).getToken(appId, "HCM");
            // An empty token logs nothing, and any exception is caught and logged, so the thread
            // ends quietly; the token is not stored anywhere.
            if (!TextUtils.isEmpty(token)) {
                Log.i("PushDemoLog", "get token succeeded");
            }
        } catch (Exception e) {
            Log.i("PushDemoLog", "get token failed, " + e);
        }
    }
}

package com.albeto.app.screens;

import android.text.TextUtils;
import android.util.Log;

import c.i.a.a.a_2;

import com.huawei.hms.aaid.HmsInstanceId;

/**
 * Fetches the push token off the main thread; any exception is logged here and not rethrown.
 */
class PushTokenThread extends Thread {
    final Splashscreen splashscreen;

    PushTokenThread(Splashscreen splashscreen) {
        this.splashscreen =splashscreen;
    }

    @Override
    public void run() {
        try {
            String appId = a_2.a(this.splashscreen).a("client/app_id");
            String token = HmsInstanceId.getInstance(this.splashscreen).getToken(appId, "HCM");
            // Only success is logged, never the token value; an empty token logs nothing.
            if (!TextUtils.isEmpty(token)) {
                Log.i("PushDemoLog", "get token succeeded");
            }
        } catch (Exception e) {
            Log.i("PushDemoLog", "get token failed, " + e);
        }
    }
}

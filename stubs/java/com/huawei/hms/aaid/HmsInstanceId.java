// Stand-in for Huawei Mobile Services push's HmsInstanceId (com.huawei.hms:push; no registry serves it).
// Plain stand-in: there is no HMS on this device, so no push token is ever issued (empty string).
package com.huawei.hms.aaid;

import android.content.Context;

public class HmsInstanceId {

    private HmsInstanceId() {
    }

    public static HmsInstanceId getInstance(Context context) {
        return new HmsInstanceId();
    }

    public String getToken(String appId, String scope) {
        return "";
    }
}

/*
 * Refreshes the home screen when a broadcast arrives, but only while its loginStatus is "1"; any
 * other status makes the broadcast do nothing.
 */
package com.albeto.app.screens;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class HomeReceiver extends BroadcastReceiver {
    final Home_C3 homeScreen;

    HomeReceiver(Home_C3 home) {
        this.homeScreen = home;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (this.homeScreen.loginStatus.equals("1")) {
            this.homeScreen.refresh();
        }
    }
}

package com.albeto.app.screens;

import android.util.Log;

import c.h.a.e.a.b.b_2;

/**
 * Handles install state callbacks by their state code.
 */
class InstallStateListener implements c.h.a.e.a.b.c_2 {
    final Home_C3 screen;

    InstallStateListener(Home_C3 screen) {
        this.screen = screen;
    }

    @Override
    public void a(b_2 state) {
        // Code 11 completes the update. Code 4 unregisters installListener, if the manager exists.
        // Every other code is only logged.
        if (state.c() == 11) {
            screen.completeUpdate();

        } else {
            if (state.c() == 4) {
                if (screen.appUpdateManager != null) {
                    screen.appUpdateManager.b(screen.installListener);
                }

            } else {
                Log.i(" HOME_C3 ", "InstallStateUpdatedListener: state: " + state.c());
            }
        }
    }
}

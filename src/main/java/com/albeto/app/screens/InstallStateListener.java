/*
 * Reacts to Play in-app update progress for the home screen, finishing a downloaded update and
 * dropping the home screen's install listener once the update is installed.
 */
package com.albeto.app.screens;

import android.util.Log;

import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.model.InstallStatus;

class InstallStateListener implements com.google.android.play.core.install.InstallStateUpdatedListener {
    final Home_C3 screen;

    InstallStateListener(Home_C3 screen) {
        this.screen = screen;
    }

    @Override
    public void onStateUpdate(InstallState state) {
        // DOWNLOADED completes the update. INSTALLED unregisters installListener, if the manager exists.
        // Every other code is only logged.
        if (state.installStatus() == InstallStatus.DOWNLOADED) {
            // completeUpdate runs on each DOWNLOADED report, so it may run more than once if that
            // status is reported again.
            screen.completeUpdate();

        } else {
            if (state.installStatus() == InstallStatus.INSTALLED) {
                if (screen.appUpdateManager != null) {
                    screen.appUpdateManager.unregisterListener(screen.installListener);
                }

            } else {
                Log.i(" HOME_C3 ", "InstallStateUpdatedListener: state: " + state.installStatus());
            }
        }
    }
}

package com.albeto.app.screens;

import android.content.IntentSender;

import com.google.android.gms.common.api.b_2;

class LocationSettingsFailureListener implements c.h.a.c.m.f_2 {

    final LocationSettingsHost host;

    LocationSettingsFailureListener(LocationSettingsHost locationSettingsHost) {
        host = locationSettingsHost;
    }

    /**
     * Every exception passed in must cast to b_2, or the cast throws.
     */
    @Override
    public void a(Exception exception) {
        com.google.android.gms.common.api.k_2 resolvable;
        switch (((b_2) exception).b()) {
            default:
                break;

            // Code 6 starts a resolution on the host activity. Its result comes back under request
            // code 214, which the activity must match.
            case 6:
                try {
                    resolvable = (com.google.android.gms.common.api.k_2) exception;
                    resolvable.a((androidx.appcompat.app.o) host.outer.activity, 214);
                } catch (android.content.IntentSender.SendIntentException sendintentexception) {
                    host.outer.showMessage("Unable to Execute Request");
                }
                break;

            // Other codes are ignored without a message.
            case 8502:
                host.outer.showMessage("Location Settings are Inadequate, and Cannot be fixed here. Fix in Settings");
                break;
        }
    }
}

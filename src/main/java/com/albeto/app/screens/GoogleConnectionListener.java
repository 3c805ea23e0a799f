package com.albeto.app.screens;

import c.h.a.c.f.b_2;

class GoogleConnectionListener implements com.google.android.gms.common.api.f_2.c_2 {
    final LoginPage loginPage;

    GoogleConnectionListener(LoginPage loginPage) {
        this.loginPage = loginPage;
    }

    /**
     * Connection failures are ignored; no message or retry follows.
     */
    @Override
    public void onConnectionFailed(b_2 connectionResult) {
    }
}

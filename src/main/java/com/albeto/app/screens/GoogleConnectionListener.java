/*
 * Receives connection failures from the Google API client on the login page; its failure handler
 * takes no action on them.
 */
package com.albeto.app.screens;

import com.google.android.gms.common.ConnectionResult;

class GoogleConnectionListener implements com.google.android.gms.common.api.GoogleApiClient.OnConnectionFailedListener {
    final LoginPage loginPage;

    GoogleConnectionListener(LoginPage loginPage) {
        this.loginPage = loginPage;
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
    }
}

/*
 * Receives the result of a Google API call for the login page. The Status is not checked; a fixed
 * line is printed to standard output.
 */
package com.albeto.app.screens;

import com.google.android.gms.common.api.Status;

class GoogleSignOutCallback implements com.google.android.gms.common.api.ResultCallback<Status> {
    final LoginPage page;

    GoogleSignOutCallback(LoginPage page) {
        this.page = page;
    }

    @Override
    public void onResult(Status status) {
        System.out.println("GOOOGLETEST B");
    }
}

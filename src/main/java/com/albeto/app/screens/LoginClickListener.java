/*
 * Starts the Google sign-in flow on LoginPage when the view is clicked.
 */
package com.albeto.app.screens;

import android.view.View;

class LoginClickListener implements View.OnClickListener {
    final LoginPage page;

    LoginClickListener(LoginPage page) {
        this.page = page;
    }

    @Override
    public void onClick(View view) {
        page.startGoogleSignIn();
    }
}

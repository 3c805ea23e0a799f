package com.albeto.app.screens;

import android.view.View;

/**
 * Click listener for the Facebook login button in {@link LoginPage}.
 */
class FacebookClickListener implements View.OnClickListener {

    final LoginPage page;

    FacebookClickListener(LoginPage page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        com.facebook.login.LoginManager.getInstance().logOut();
        // The sign-in itself is delegated to LoginPage after the preceding call.
        page.loginWithFacebook();
    }
}

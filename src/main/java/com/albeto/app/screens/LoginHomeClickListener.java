/*
 * Sends the user from the login page to the Home_C3 screen.
 */
package com.albeto.app.screens;

import android.content.Intent;
import android.view.View;

class LoginHomeClickListener implements View.OnClickListener {
    private final LoginPage loginPage;

    LoginHomeClickListener(LoginPage loginPage) {
        this.loginPage = loginPage;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(loginPage.baseContext, Home_C3.class);
        // With CLEAR_TOP and SINGLE_TOP, an existing Home_C3 in the task is reused and the screens
        // above it are finished.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        loginPage.startActivity(intent);
    }
}

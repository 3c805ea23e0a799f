/*
 * Click handler that starts the forgot-password activity from the login page, building the intent
 * from the page's base context and sending no extras.
 */
package com.albeto.app.screens;

import android.content.Intent;
import android.view.View;

class ForgotPasswordClickListener implements View.OnClickListener {
    final LoginPage loginPage;

    ForgotPasswordClickListener(LoginPage page) {
        loginPage = page;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(loginPage.baseContext, ForgetPassword_Activity.class);
        loginPage.startActivity(intent);
    }
}

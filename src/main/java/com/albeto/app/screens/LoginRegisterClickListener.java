/*
 * Click handler that opens Register_Activity, building the Intent from the login page's
 * baseContext and starting it from that login page.
 */
package com.albeto.app.screens;

import android.content.Intent;
import android.view.View;

class LoginRegisterClickListener implements View.OnClickListener {
    final LoginPage loginPage;

    LoginRegisterClickListener(LoginPage loginPage) {
        this.loginPage = loginPage;
    }

    @Override
    public void onClick(View view) {
        this.loginPage.startActivity(new Intent(this.loginPage.baseContext, Register_Activity.class));
    }
}

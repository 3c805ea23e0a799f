package com.albeto.app.screens;

import android.view.View;

class LoginClickListener2 implements View.OnClickListener {

    final LoginPage page;

    LoginClickListener2(LoginPage page) {
        this.page = page;
    }


    @Override
    public void onClick(View view) {

        // Each click starts a new login task with the page's current provider.
        this.page.new LoginTask(this.page.loginProvider).execute();
    }

}

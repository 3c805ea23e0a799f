package com.albeto.app.screens;

import android.view.View;

class LoginClickListener2 implements View.OnClickListener {

    final LoginPage page;

    LoginClickListener2(LoginPage page) {
        this.page = page;
    }


    @Override
    public void onClick(View view) {

        // Each click fetches the terms for the page's current provider.
        this.page.new FetchTermsTask(this.page.loginProvider).execute();
    }

}

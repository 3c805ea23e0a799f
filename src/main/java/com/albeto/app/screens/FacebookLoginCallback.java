package com.albeto.app.screens;

import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

/**
 * Login callback for LoginPage. A cancel only logs.
 */
class FacebookLoginCallback implements com.facebook.n<com.facebook.login.L> {
    final LoginPage page;

    FacebookLoginCallback(LoginPage page) {
        this.page = page;
    }

    @Override
    public void onCancel() {
        Log.d("XXXX ", "Cancel");
    }

    @Override
    public void a(com.facebook.login.L loginResult) {
        System.out.println("Success " + loginResult.a().o());
        com.facebook.H request = com.facebook.H.a(loginResult.a(), new FacebookProfileCallback(this));
        // The profile request asks for id, first name, last name and email, and its result goes to
        // FacebookProfileCallback.
        Bundle result = new Bundle();
        result.putString("fields", "id,first_name,last_name,email");
        request.a(result);
        request.c();
    }

    @Override
    public void a(com.facebook.q error) {
        // On error the message is shown, then LoginPage.buildFacebookIntent runs with the page's
        // base context.
        Log.d("YYYY ", error.toString());
        Toast.makeText(page.getApplicationContext(), error.toString(), Toast.LENGTH_LONG).show();
        com.facebook.login.J.a().b();
        com.facebook.A.c(page.getApplicationContext());
        LoginPage.buildFacebookIntent(page.baseContext);
    }
}

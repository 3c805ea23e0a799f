/*
 * Handles the result of a Facebook login on LoginPage. On success it requests the user's id, first
 * and last name and email through a Graph me-request answered by FacebookProfileCallback. On error
 * it shows the error, logs out of the SDK, reinitialises it and rebuilds the login intent from
 * page.baseContext. A cancel is only logged.
 */
package com.albeto.app.screens;

import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

class FacebookLoginCallback implements com.facebook.FacebookCallback<com.facebook.login.LoginResult> {
    final LoginPage page;

    FacebookLoginCallback(LoginPage page) {
        this.page = page;
    }

    @Override
    public void onCancel() {
        Log.d("XXXX ", "Cancel");
    }

    @Override
    public void onSuccess(com.facebook.login.LoginResult loginResult) {
        System.out.println("Success");
        com.facebook.GraphRequest request = com.facebook.GraphRequest.newMeRequest(loginResult.getAccessToken(), new FacebookProfileCallback(this));
        Bundle parameters = new Bundle();
        parameters.putString("fields", "id,first_name,last_name,email");
        request.setParameters(parameters);
        // executeAsync returns at once, and the profile fields arrive later in
        // FacebookProfileCallback.
        request.executeAsync();
    }

    @Override
    public void onError(com.facebook.FacebookException error) {
        Log.d("YYYY ", error.toString());
        Toast.makeText(page.getApplicationContext(), error.toString(), Toast.LENGTH_LONG).show();
        com.facebook.login.LoginManager.getInstance().logOut();
        com.facebook.FacebookSdk.sdkInitialize(page.getApplicationContext());
        LoginPage.buildFacebookIntent(page.baseContext);
    }
}

package com.albeto.app.screens;

import android.app.Activity;
import android.content.Intent;

/**
 * Sends a signed-out user to the login page.
 */
class Auth {

    void loginActivity(Activity activity) {
        activity.startActivity(new Intent(activity, LoginPage.class));
    }
}
